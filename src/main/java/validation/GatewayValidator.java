package validation;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.webkit.URLUtil;

import java.util.List;

import pl.teldator.autopay.sdk.R;
import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

/**
 * Checks of what the caller hands to the views, each throwing APConfigurationException, and the
 * look helpers they share (dark mode, regulation labels).
 */
public final class GatewayValidator {

    private GatewayValidator() {}

    /** Every gateway must be valid and of one of the allowed types. */
    public static void validateGatewayTypes(List<APGateway> gateways, List<APGateway.APGatewayTypeEnum> allowedTypes) {
        // A null or empty list is rejected; a check must have at least one gateway.
        if (gateways == null || gateways.isEmpty()) {
            throw new APConfigurationException("No gateway given");
        }
        for (APGateway gateway : gateways) {
            // A null entry is rejected before isInvalid is called on it.
            if (gateway == null || gateway.isInvalid()) {
                throw new APConfigurationException("Invalid gateway");
            }
            // allowedTypes must not be null. The message lists the allowed types to help find a
            // wrong call.
            if (!allowedTypes.contains(gateway.getGatewayType())) {
                throw new APConfigurationException("Gateway type " + gateway.getGatewayType() + " not allowed here, expected " + allowedTypes);
            }
        }
    }

    /** A configuration needs a service id and a valid provider address. */
    public static void validateConfig(APConfig config) {
        // An empty service id counts as missing, just like null.
        if (config == null || config.getServiceId() == null || config.getServiceId().isEmpty()) {
            throw new APConfigurationException("Configuration without a service id");
        }
        // isValidUrl returns false for null or empty text and otherwise checks only the scheme
        // prefix.
        if (!URLUtil.isValidUrl(config.getEnvironmentUrl())) {
            throw new APConfigurationException("Configuration without a valid provider address");
        }
    }

    public static void validateCallback(Object callback) {
        if (callback == null) {
            throw new APConfigurationException("Callback can't be null");
        }
    }

    public static boolean isDarkMode(Context context) {
        // Follows the context's current configuration, so a context with an overridden uiMode
        // decides.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Colours the links of a regulation label in the views' link colour. */
    public static Spannable formatLabel(Context context, Spannable label) {
        // The dark link colour is used when the context's configuration is in night mode.
        int color = context.getResources().getColor(isDarkMode(context) ? R.color.apLinkDark : R.color.apLink);
        // The label is changed in place and returned. Each link keeps its URLSpan and gets a
        // colour span over the same range, which does not grow when text is typed at its edges.
        for (URLSpan link : label.getSpans(0, label.length(), URLSpan.class)) {
            label.setSpan(new ForegroundColorSpan(color), label.getSpanStart(link), label.getSpanEnd(link),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return label;
    }
}
