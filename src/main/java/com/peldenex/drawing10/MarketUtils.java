/*
 * Builds share and store-link intents for the store chosen once by AppStore.detectStore, and opens
 * market links. A link is tried first through the app link, then through two named browser
 * activities, then through any browsable viewer, and finally a toast is shown. It also rewrites
 * store links into other link forms by matching query markers.
 */
package com.peldenex.drawing10;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public final class MarketUtils {
    /**
     * Computed once when the class loads; isAmazonStore can still return true because of the
     * device check.
     */
    public static final AppStore appStore = AppStore.detectStore();

    public static Intent createShareIntent(Context context) {
        Intent sharingIntent = null;
        if (context != null) {
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Picks the share text by store and fills it with the app name and a store page link
            // built from this app's package name; returns null for a null context.
            if (isAmazonStore()) {
                sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(
                        R.string.share_app_amazon), context.getString(R.string.app_name),
                        "http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName()));
            }
            else if (isSamsungStore()) {
                sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(
                        R.string.share_app_samsung), context.getString(R.string.app_name),
                        "http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName()));
            }
            else {
                sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(
                        R.string.share_app_google), context.getString(R.string.app_name),
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            }
        }
        return sharingIntent;
    }

    /**
     * Starts from a link built from this app's package name and, when the given link has an "id"
     * query parameter, replaces it with one built from that id. It returns "" when the context is
     * null and no id is found.
     */
    public static String getDeepLink(Context context, String link) {
        String deepLink = "";
        if (context != null) {
            deepLink = buildSamsungUrl(context.getPackageName());
        }
        if (link != null && !link.equals("")) {
            Uri uri = Uri.parse(link);
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                if (id != null) {
                    deepLink = buildSamsungUrl(id);
                }
            }
            else {
                int index = link.indexOf("details?id=");
                if (index >= 0) {
                    // Eleven is the length of "details?id=", so the substring starts at the
                    // package name.
                    deepLink = buildSamsungUrl(link.substring(index + 11));
                }
            }
        }
        return deepLink;
    }

    private static String buildSamsungUrl(String packageName) {
        return packageName != null ? "samsungapps://ProductDetail/" + packageName : "";
    }

    /**
     * Each failure falls through to the next fallback. An ActivityNotFoundException from the app
     * link leads to the first named browser, then the second. A SecurityException from the first
     * named browser skips straight to the generic browsable viewer.
     */
    public static void openLink(Context context, String appLink, String webLink) {
        Intent sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
        try {
            context.startActivity(sharingIntent);
        }
        catch (ActivityNotFoundException e) {
            try {
                launchBrowserActivity(context, webLink, Intent.CATEGORY_BROWSABLE,
                        "com.android.browser", "com.android.browser.BrowserActivity");
            }
            catch (ActivityNotFoundException e2) {
                try {
                    launchBrowserActivity(context, webLink, Intent.CATEGORY_BROWSABLE,
                            "com.google.android.browser", "com.google.android.browser.BrowserActivity");
                }
                catch (ActivityNotFoundException | SecurityException e3) {
                    try {
                        openBrowserFallback(context, webLink);
                    }
                    catch (ActivityNotFoundException e4) {
                        // The Amazon and Samsung branches show the same message; only the default
                        // store gets the play-link message.
                        if (isAmazonStore()) {
                            Toast.makeText(context, R.string.no_app_found_to_open_market_link,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else if (isSamsungStore()) {
                            Toast.makeText(context, R.string.no_app_found_to_open_market_link,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context, R.string.no_app_found_to_open_play_link,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            catch (SecurityException se2) {
                try {
                    openBrowserFallback(context, webLink);
                }
                catch (ActivityNotFoundException e7) {
                    // Same store choice as above, written as one expression.
                    Toast.makeText(context, isAmazonStore() || isSamsungStore() ? R.string.no_app_found_to_open_market_link
                            : R.string.no_app_found_to_open_play_link, Toast.LENGTH_SHORT).show();
                }
                catch (SecurityException e8) { }
            }
        }
    }

    private static void openBrowserFallback(Context context, String link) {
        Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
        // An empty or null link starts nothing, so no exception is thrown and no toast appears.
        if (link != null && !link.equals("")) {
            sharingIntent.setData(Uri.parse(link));
            sharingIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(sharingIntent);
        }
    }

    /**
     * Targets one explicit browser component; when that component is missing, startActivity throws
     * the ActivityNotFoundException that openLink catches.
     */
    private static void launchBrowserActivity(Context context, String link, String category,
                                              String packageName, String className) {
        Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
        if (link != null && !link.equals("")) {
            sharingIntent.setData(Uri.parse(link));
            sharingIntent.addCategory(category);
            sharingIntent.setClassName(packageName, className);
            context.startActivity(sharingIntent);
        }
    }

    /**
     * Also true on devices whose manufacturer and model strings match the check in isKindleFire,
     * whatever store was detected.
     */
    public static boolean isAmazonStore() {
        return appStore == AppStore.AMAZON_APP_STORE || isKindleFire();
    }

    public static boolean isSamsungStore() {
        return appStore == AppStore.SAMSUNG_APP_STORE;
    }

    /**
     * Maps the first marker found, in this order, to a relative "android?..." form: a details id
     * becomes "p=", and developer, publisher or query values become "s=". An asin query is kept as
     * is, and a product path becomes "asin=". Without a match, or for null, it returns "".
     */
    public static String convertToAmazonUrl(String link) {
        if (link != null) {
            int index = link.indexOf("details?id=");
            if (index >= 0) {
                // The offsets 11, 13, 7, 3 and 12 used here and below are the lengths of the
                // markers they skip.
                return "android?p=" + link.substring(index + 11);
            }
            int index2 = link.indexOf("developer?id=");
            if (index2 >= 0) {
                return "android?s=" + link.substring(index2 + 13);
            }
            int index3 = link.indexOf("?q=pub:");
            if (index3 >= 0) {
                return "android?s=" + link.substring(index3 + 7);
            }
            int index4 = link.indexOf("?q=");
            if (index4 >= 0) {
                return "android?s=" + link.substring(index4 + 3);
            }
            int index5 = link.indexOf("?asin=");
            if (index5 >= 0) {
                return "android" + link.substring(index5);
            }
            int index6 = link.indexOf("/gp/product/");
            if (index6 >= 0) {
                return "android?asin=" + link.substring(index6 + 12);
            }
        }
        return "";
    }

    public static boolean isKindleFire() {
        // Requires an exact manufacturer match together with an exact model name or a model
        // prefix.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL
                .equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }
}
