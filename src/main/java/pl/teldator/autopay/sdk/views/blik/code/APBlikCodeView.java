/*
 * Builds a six-digit code entry out of six single-character cells and keeps focus, keyboard and
 * completion state in step as digits are entered. initCells inflates the layout, collects the
 * cells in order, limits each cell to one digit and attaches touch, focus, key, editor,
 * text-change and menu handlers. Each text change reports through stateChangedCallback whether all
 * cells are filled, and a filled cell moves focus to the next one. A clipboard text of exactly six
 * digits can be spread over the cells from a paste menu, or automatically when the clipboard
 * changes while the view is attached. getCode joins the cell texts into the code.
 */
package pl.teldator.autopay.sdk.views.blik.code;

import pl.teldator.autopay.sdk.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging.Logger;

/**
 * Six-cell BLIK code input
 */
public final class APBlikCodeView extends LinearLayout {

    /**
     * Filled in layout order by initCells; index 0 is the first digit, and pasteClipboardCode
     * writes indexes 0 to 5, so the list must hold six cells.
     */
    public final List<APBlikCellView> cellViews = new ArrayList<>();

    /**
     * Obtained in initCells; while it is null, clipboard listening is skipped and every clipboard
     * check reports invalid.
     */
    public ClipboardManager clipboardManager = null;
    /**
     * Kept in a field so that the same listener instance is added on attach and removed on detach.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = this::pasteClipboardCode;
    /**
     * Receives true from CellTextWatcher after a text change only when all six cells are
     * non-empty, and false otherwise.
     */
    public APStateChangedCallback stateChangedCallback;

    /**
     * Color for digits in cells, when they are supposed to be hinted
     */
    public ColorStateList hintColors = null;

    /**
     * Each constructor calls initCells, so the cells exist as soon as the view is constructed.
     */
    public APBlikCodeView(Context context) {
        super(context);
        initCells(context);
    }

    public APBlikCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCells(context);
    }

    public APBlikCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCells(context);
    }

    public APBlikCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCells(context);
    }

    /**
     * On API 23 and above, apart from one manufacturer excluded by name, the cell's text menus are
     * replaced by action-mode callbacks; otherwise a long-click popup offers the paste instead.
     */
    private void setCustomMenuActionMode(APBlikCellView cell) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !"XIAOMI".equals(Build.MANUFACTURER.toUpperCase())) {

            cell.setCustomInsertionActionModeCallback(new InsertionActionCallback());
            cell.setCustomSelectionActionModeCallback(new SelectionActionCallback());

        } else {
            this.bindLongClickListener(cell);
        }
    }

    private void setDelKeyAction(APBlikCellView cell) {
        cell.setOnKeyListener(this::onDeleteKey);
    }

    private void setDoneKeyAction(APBlikCellView cell) {
        cell.setOnEditorActionListener(this::onDoneAction);
    }

    private void setKeyboard(APBlikCellView cell) {
        // With no transformation method, the digit is shown as typed rather than masked.
        cell.setTransformationMethod(null);
    }

    private void setNextKeyAction(APBlikCellView cell) {
        cell.setOnEditorActionListener(this::handleNextAction);
    }

    private void setOnFocusChangeListener(APBlikCellView cell) {
        cell.setOnFocusChangeListener(this::onCellFocusChanged);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnTouchAction(APBlikCellView cell) {
        cell.setOnTouchListener(this::onCellTouch);
    }

    private void setTextWatchers(APBlikCellView cell) {
        cell.addTextChangedListener(new CellTextWatcher(cell));
    }

    /**
     * Remove text from cells
     */
    public void clear() {
        // The clear is posted to each cell's message queue, so it runs after the current event.
        // Each cleared cell fires CellTextWatcher, which reports an incomplete code and leaves
        // focus in place because the text is empty.
        for (final APBlikCellView cellView : this.cellViews) {

            cellView.post(() -> cellView.setText(""));
        }
    }

    /**
     * Get combined value from cells
     *
     * @return Combined cells value
     */
    public String getCode() {
        // Empty cells add nothing, so digits in cells 1 and 3 only give a two-character string;
        // the result is empty only when every cell is empty, which onCellTouch relies on.
        final StringBuilder stringBuilder = new StringBuilder();

        for (APBlikCellView blikCellView : this.cellViews) {
            stringBuilder.append(blikCellView.getText());
        }

        return stringBuilder.toString();
    }

    /**
     * Hide keyboard in view
     */
    public void hideKeyboard() {
        // Uses this view's window token, so the keyboard is hidden whichever cell has focus.
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    /**
     * Restore the original hint color of cells
     */
    public void resetHint() {
        // hintColors was captured from the first cell in initCells, so this undoes the transparent
        // hint color set by onCellFocusChanged.
        for (APBlikCellView cellView : this.cellViews) {
            cellView.setHintTextColor(this.hintColors);
        }
    }

    /**
     * Set blik code cell background solid color.
     *
     * @param color Code cell background solid color
     */
    public void setCellBackgroundColor(int color) {
        for (APBlikCellView cellView : this.cellViews) {
            // Tints each cell's current background; SRC_ATOP keeps the drawable's alpha, so its
            // shape stays as drawn and only its color changes.
            cellView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Set blik code cell background drawable.
     *
     * @param drawable Code cell background drawable
     */
    public void setCellBackgroundDrawable(Drawable drawable) {
        for (APBlikCellView cellView : this.cellViews) {
            // The same drawable instance is set on all six cells.
            cellView.setBackground(drawable);
        }
    }

    /**
     * Set blik code cell padding.
     *
     * @param paddingValue Code cell padding value
     */
    public void setCellPadding(int paddingValue) {
        for (APBlikCellView cellView : this.cellViews) {
            cellView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        }
    }

    /**
     * Set cursor visual style
     *
     * @param drawableResource XML resource drawable
     */
    public void setCursorDrawable(int drawableResource) {

        for (APBlikCellView cellView : this.cellViews) {
            try {

                // The private TextView field mCursorDrawableRes is read and set through
                // reflection; if that fails for a cell, the error is logged and the loop goes on
                // with the next cell.
                final Field cursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorDrawable.setAccessible(true);
                cursorDrawable.set(cellView, drawableResource);

            } catch (Exception exception) {
                Logger.error("APBlikCodeView", "Problem while setting cursor color: ", exception);
            }
        }
    }

    /**
     * Set enable views
     *
     * @param value true to enable cells or false to disable them
     */
    public void setEnable(boolean value) {
        for (APBlikCellView cellView : this.cellViews) {
            cellView.setEnabled(value);
        }
    }

    /**
     * Set callback for view
     *
     * @param value Callback value
     */
    public void setStateChangedCallback(APStateChangedCallback value) {
        this.stateChangedCallback = value;
    }

    /**
     * Set code cell text color.
     *
     * @param color Text color
     */
    public void setTextColor(int color) {
        for (APBlikCellView cellView : this.cellViews) {
            cellView.setTextColor(color);
        }
    }

    /**
     * Set code cell text size.
     *
     * @param textSize Text size in PX
     */
    public void setTextSize(int textSize) {
        for (APBlikCellView cellView : this.cellViews) {
            // Pixel units match the getDimensionPixelSize value that APBlikView passes in.
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Show keyboard in view container
     *
     * @param view View
     */
    public void showKeyboard(View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a clipboard service nothing is registered, so automatic pasting is simply off.
        if (this.clipboardManager != null) {
            // While the view is shown, any clipboard change that holds exactly six digits is
            // pasted into the cells automatically, even without a paste action.
            this.clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.clipboardManager != null) {
            // Removed before detaching so the listener no longer fires for a view that is off
            // screen.
            this.clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("FindViewByIdCast")
    public final void initCells(Context context) {

        // The layout must contain blikCell1 to blikCell6 as APBlikCellView children with
        // LinearLayout parameters, since they are added and cast below.
        inflate(context, R.layout.blik_code_view, this);

        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        this.cellViews.add(findViewById(R.id.blikCell1));
        this.cellViews.add(findViewById(R.id.blikCell2));
        this.cellViews.add(findViewById(R.id.blikCell3));
        this.cellViews.add(findViewById(R.id.blikCell4));
        this.cellViews.add(findViewById(R.id.blikCell5));
        this.cellViews.add(findViewById(R.id.blikCell6));

        // Read before any cell can gain focus and turn its hint transparent, so the layout's own
        // hint colors are kept.
        this.hintColors = this.cellViews.get(0).getHintTextColors();

        for(int index = 0; index < this.cellViews.size(); index++) {

            final APBlikCellView cellView = this.cellViews.get(index);
            final boolean isLast = index == this.cellViews.size() - 1;
            final int padding = getContext().getResources().getDimensionPixelSize(R.dimen.blikCellPadding);
            final int margin = getContext().getResources().getDimensionPixelSize(R.dimen.blikCellMargin);

            cellView.setGravity(Gravity.CENTER);
            cellView.setPadding(padding, padding, padding, padding);
            cellView.setHint("0");
            // A URI variation with no input class; the digit key listener set below then governs
            // what characters are accepted.
            cellView.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            // Only the sixth cell gets DONE; the others get NEXT and keep the keyboard from
            // switching to fullscreen extract mode.
            cellView.setImeOptions(isLast ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            cellView.setMinEms(1);
            // Only the characters 0 to 9 are accepted from the keyboard.
            cellView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

            // The existing filters are kept and a one-character length filter is appended, so each
            // cell holds at most one digit.
            final InputFilter[] filters = cellView.getFilters();
            final InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = new InputFilter.LengthFilter(1);
            cellView.setFilters(newFilters);

            // Margins are set on the cell's existing LinearLayout parameters and then applied
            // again so the new values take effect.
            final LayoutParams layoutParams = (LayoutParams) cellView.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);
            cellView.setLayoutParams(layoutParams);

            setOnTouchAction(cellView);
            setOnFocusChangeListener(cellView);
            setKeyboard(cellView);
            setDelKeyAction(cellView);
            setNextKeyAction(cellView);
            setDoneKeyAction(cellView);
            // The text watcher drives focus moves and completion reports for this cell.
            setTextWatchers(cellView);
            setCustomMenuActionMode(cellView);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void pasteClipboardCode() {

        // Continues only when the first clip item is exactly six digits, so charAt(0) to charAt(5)
        // below are in range.
        if (this.hasInvalidClipboard()) {
            return;
        }

        // requireNonNull throws if the primary clip has become null since the check.
        CharSequence clipText = Objects.requireNonNull(this.clipboardManager.getPrimaryClip()).getItemAt(0).getText();
        for (int index = 0; index < 6; index++) {
            // Each setText fires that cell's CellTextWatcher, which moves focus right and reports
            // completion. For a clip of "123456", only the sixth write finds all cells filled and
            // reports true, then hides the keyboard.
            cellViews.get(index).setText("" + clipText.charAt(index));
        }
    }

    private boolean onCellTouch(View view, MotionEvent event) {

        //If clicking on empty field start from first
        if (this.getCode().isEmpty() && view != this.cellViews.get(0)) {

            this.cellViews.get(0).requestFocus();

            return true;
        }

        return false;
    }

    private void onCellFocusChanged(View view, boolean hasFocus) {

        if (hasFocus) {

            // When any cell gains focus, the keyboard is shown for it and the hints of all cells
            // are made transparent; resetHint brings them back.
            this.showKeyboard(view);

            for (APBlikCellView cellView : this.cellViews) {

                final int color = ContextCompat.getColor(this.getContext(), android.R.color.transparent);

                cellView.setHintTextColor(color);
            }
        }
    }

    private boolean onDeleteKey(View view, int keyCode, KeyEvent keyEvent) {

        if (view instanceof APBlikCellView) {

            // Acts on the key-down of delete only, when the cell is empty or the caret is at its
            // start.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {

                APBlikCellView currentCell = (APBlikCellView) view;

                if (TextUtils.isEmpty(currentCell.getText()) || currentCell.getSelectionStart() == 0) {

                    // The left neighbour is found from the screen layout; from the first cell
                    // there is no cell on the left, so focus stays where it is.
                    final View nextFocus = currentCell.focusSearch(View.FOCUS_LEFT);

                    if (nextFocus instanceof APBlikCellView) {

                        APBlikCellView cellView = (APBlikCellView) nextFocus;
                        cellView.requestFocus();
                        // The caret goes after the neighbour's digit and false is returned, so the
                        // cell still handles the key itself; from an empty third cell after
                        // "1","2", one delete moves to the second cell and the next delete removes
                        // the "2".
                        cellView.setSelection(cellView.length());
                    }
                }
            }
        }

        return false;
    }

    private boolean onDoneAction(TextView view, int actionId, KeyEvent keyEvent) {

        // Masking strips IME flags so only the action id is compared.
        if (view instanceof APBlikCellView && (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
            // Returning false lets the default editor action handling run after the keyboard is
            // hidden.
            this.hideKeyboard();
        }

        return false;
    }

    private boolean handleNextAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Returns true, consuming the action, for anything other than a NEXT action from a cell
        // while at least one digit is entered; with all cells empty, NEXT is consumed and focus
        // does not move.
        return !(view instanceof APBlikCellView) || (actionId & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_NEXT || this.getCode().isEmpty();
    }

    public final void bindLongClickListener(APBlikCellView blikCellView) {
        blikCellView.setOnLongClickListener(this::onCellLongClick);
    }

    private boolean onCellLongClick(View view) {

        // The long click is consumed in every case, so the default text menu never appears; the
        // paste popup is shown only for a six-digit clipboard.
        if (this.hasInvalidClipboard()) {
            return true;
        }

        PopupMenu popup = new PopupMenu(this.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.paste_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this::onPasteMenuItem);
        popup.show();
        return true;
    }

    private boolean onPasteMenuItem(MenuItem menuItem) {
        APBlikCodeView.this.pasteClipboardCode();
        return false;
    }

    public final boolean hasInvalidClipboard() {

        // Starts as invalid and becomes valid only when the first clip item is exactly six digits;
        // "123456" is valid, "12345" and "12345a" are not. A null text or a missing item throws
        // inside the try and leaves the result as invalid.
        boolean result = true;

        if (this.clipboardManager == null) {
            return true;
        }

        if (this.clipboardManager.hasPrimaryClip() && this.clipboardManager.getPrimaryClip() != null) {
            try {
                CharSequence clipText = this.clipboardManager.getPrimaryClip().getItemAt(0).getText();

                if (clipText.length() == 6 && TextUtils.isDigitsOnly(clipText)) {
                    result = false;
                }

            } catch (Exception exception) {
                //ignored
            }
        }

        return result;
    }

    /**
     * Paste action for the insertion menu
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class InsertionActionCallback extends ActionMode.Callback2 {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // The platform menu is cleared first; returning false when the clipboard is invalid
            // stops the insertion menu from showing at all.
            menu.clear();

            if (hasInvalidClipboard()) {
                return false;
            }

            mode.getMenuInflater().inflate(R.menu.paste_menu, menu);
            // Leaves the paste item from paste_menu as the menu content.
            menu.removeItem(android.R.id.selectAll);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            menu.removeItem(android.R.id.selectAll);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (item.getItemId() == R.id.pasteItem) {
                pasteClipboardCode();
            }

            // The menu is closed after any item is clicked, and only the paste item pastes.
            mode.finish();

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * Disable application text selection action mode
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class SelectionActionCallback extends ActionMode.Callback2 {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false stops the selection action mode from starting, so selecting text in
            // a cell shows no cut or copy menu.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * Text watcher implementation
     */
    public class CellTextWatcher implements TextWatcher {

        /**
         * The cell this watcher is attached to, used as the starting point for moving focus right.
         */
        public final APBlikCellView cell;

        public CellTextWatcher(APBlikCellView cell) {
            this.cell = cell;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Not implemented
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Not implemented
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every change in any cell, deletions included, so the pay button state
            // follows both filling and emptying cells.
            if (APBlikCodeView.this.stateChangedCallback != null) {

                boolean isCompleted = true;

                for (APBlikCellView cellView : APBlikCodeView.this.cellViews) {

                    if (TextUtils.isEmpty(cellView.getText())) {
                        isCompleted = false;
                        // One empty cell is enough to report an incomplete code, so the scan stops
                        // there.
                        break;
                    }
                }

                APBlikCodeView.this.stateChangedCallback.onCodeComplete(isCompleted);
            }

            // Only a non-empty cell moves focus; deleting a digit leaves focus in the same cell.
            if (!TextUtils.isEmpty(s.toString())) {

                final View nextFocus = this.cell.focusSearch(View.FOCUS_RIGHT);

                if (nextFocus instanceof APBlikCellView) {
                    nextFocus.requestFocus();
                }
                else {
                    APBlikCodeView.this.hideKeyboard();
                    this.cell.setSelection(this.cell.length());
                }
            }
        }
    }
}
