package pl.belbefen.plusonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.belbefen.plusonline.R;

/**
 * Przycisk wyboru kategorii w panelu
 */
public class CategoryButton extends RelativeLayout {

    /**
     * Treść dodatkowa aktualnego panelu
     */
    private String content;

    /**
     * Tytuł zasadniczy
     */
    private String title;

    /**
     * Ikona
     */
    private Drawable icon;

    /**
     * Treść w aktualnym panelu
     */
    private TextView contentView;

    /**
     * Tytuł tamże
     */
    private TextView titleView;

    /**
     * Ikona tamże
     */
    private ImageView iconView;

    /**
     * korzeń widoku
     */
    private final View rootView;

    /**
     * A constructor.
     */
    public CategoryButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.category_button, this, true);

        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.CategoryButton));

        findViews();
        // The views must be found before refreshViews runs, otherwise it would touch null fields.
        refreshViews();
    }

    /**
     * Wyczytanie atrybutów
     */
    private void readAttributes(final TypedArray array) {
        icon = array.getDrawable(R.styleable.CategoryButton_categoryIcon);
        title = array.getString(R.styleable.CategoryButton_categoryTitle);
        content = array.getString(R.styleable.CategoryButton_categoryContent);
        // The TypedArray is recycled here, so it must not be used after this call.
        array.recycle();
    }

    /**
     * Wyszukanie widoków
     */
    private void findViews() {
        titleView = rootView.findViewById(R.id.title);
        contentView = rootView.findViewById(R.id.content);
        iconView = rootView.findViewById(R.id.imageView);
    }

    /**
     * Refresh widoków
     */
    private void refreshViews() {
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        // A null or empty content hides the content line so it takes no space.
        if(content == null || content.isEmpty()) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    /**
     * @return The content object, can be entered from the xml file.
     */
    public String getContent() {
        return content;
    }

    /**
     * @return The title object, can be entered from the xml file.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set content.
     * @param content content
     */
    public void setContent(final String content) {
        this.content = content;
        refreshViews();
    }

    /**
     * Set icon.
     *
     * @param icon icon
     */
    public void setIcon(final Drawable icon) {
        this.icon = icon;
        refreshViews();
    }

    /**
     * Set title.
     * @param title title
     */
    public void setTitle(final String title) {
        this.title = title;
        refreshViews();
    }
}
