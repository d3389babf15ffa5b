/*
 * Gathers the app's shared compile-time constants: URL prefixes for TMDB images and for YouTube
 * watch and thumbnail links, fixed numbers such as START_LIMIT, groups of string keys each headed
 * by a PREF_ group name, and three parallel families of product, SKU and price names for the ten
 * purchasable items. Every member is a static final String or primitive with a constant
 * initializer, so Java copies the value into each class that reads it. A change therefore takes
 * effect only where those reading classes are recompiled.
 */
package com.dortelor.mymoviescenter.free;

/**
 * Holds only constants; there is no state here and nothing that needs an instance.
 */
public class Constants {
    // code for app
    public static final int START_LIMIT = 25;
    /**
     * Ends in a slash so a caller appends just the image file name, e.g.
     * IMAGE_LOADING_BASE_URL_342 + "poster.jpg"; the w342 and w1280 path segments choose the width
     * TMDB serves.
     */
    public static final String IMAGE_LOADING_BASE_URL_342 = "https://image.tmdb.org/t/p/w342/";
    public static final String IMAGE_LOADING_BASE_URL_1280 = "https://image.tmdb.org/t/p/w1280/";
    // codes for tmdb
    public static final String TMDB = "YOUR_TMDB_API_KEY";
    // codes for youtube
    public static final String YOUTUBE_WATCH_BASE_URL = "https://www.youtube.com/watch?v=";
    public static final String YOUTUBE_THUMBNAIL_BASE_URL = "https://i.ytimg.com/vi/";
    public static final String YOUTUBE_THUMBNAIL_IMAGE_QUALITY = "/hqdefault.jpg";
    public static final String YOUTUBE = "YOUR_YOUTUBE_API_KEY";
    public static final String YOUTUBE_ERROR_CODE = "error_code";
    public static final long YOUTUBE_MAXRESULTS = 40;

    // for imports & exports
    public static final String PREF_BACK_UP = "BACK_UP";
    /**
     * Import and export keys come in three numbered pairs, import1 to import3 and export1 to
     * export3, all under the PREF_BACK_UP group name.
     */
    public static final String BACK_UP_IMPORT1 = "import1";
    public static final String BACK_UP_IMPORT2 = "import2";
    public static final String BACK_UP_IMPORT3 = "import3";
    public static final String BACK_UP_EXPORT1 = "export1";
    public static final String BACK_UP_EXPORT2 = "export2";
    public static final String BACK_UP_EXPORT3 = "export3";
    public static final String PREF_MOVETO = "MOVETO";
    public static final String MOVETO_SELECTED = "selected";
    public static final String MOVETO_WHICH_LIST = "which_list";

    // preferences
    public static final String PREF_SETTINGS = "SETTINGS";
    /**
     * The settings, sorting and limit groups each carry one key per list in the same order:
     * watched, watch, ignore, favourites, saved, purchased, purchase. Code that reads a value back
     * matches on the string itself, so renaming a constant is harmless, but editing its string
     * separates it from values written under the old one.
     */
    public static final String SETTINGS_WATCHED = "settings_watched";
    public static final String SETTINGS_WATCH = "settings_watch";
    public static final String SETTINGS_IGNORE = "settings_ignore";
    public static final String SETTINGS_FAVOURITES = "settings_favourites";
    public static final String SETTINGS_SAVED = "settings_saved";
    public static final String SETTINGS_PURCHASED = "settings_purchased";
    public static final String SETTINGS_PURCHASE = "settings_purchas";

    // sorting
    public static final String PREF_SORTING = "SORTING";
    public static final String SORTING_SORT = "sort";
    public static final String SORTING_ORDER_WATCHED = "sort_order_watched";
    public static final String SORTING_ORDER_WATCH = "sort_order_watch";
    public static final String SORTING_ORDER_IGNORE = "sort_order_ignore";
    public static final String SORTING_ORDER_FAVOURITES = "sort_order_favourites";
    public static final String SORTING_ORDER_SAVED = "sort_order_saved";
    public static final String SORTING_ORDER_PURCHASED = "sort_order_purchased";
    public static final String SORTING_ORDER_PURCHASE = "sort_order_purchase";

    // limits
    public static final String PREF_LIMITS = "LIMITS";
    public static final String LIMIT_WATCHED = "limit_watched";
    public static final String LIMIT_WATCH = "limit_watch";
    public static final String LIMIT_IGNORE = "limit_ignore";
    public static final String LIMIT_FAVOURITES = "limit_favourites";
    public static final String LIMIT_SAVED = "limit_saved";
    public static final String LIMIT_PURCHASED = "limit_purchased";
    public static final String LIMIT_PURCHASE = "limit_purchase";
    public static final String LIMIT_OLD = "limit_old";

    // deleting
    public static final String PREF_DELETE = "DELETE";
    /**
     * The strings "id" and "title" are generic, and only the PREF_DELETE group name they sit under
     * sets them apart from similar keys elsewhere.
     */
    public static final String DELETE_ID = "id";
    public static final String DELETE_TITLE = "title";

    // dialog message
    public static final String PREF_MESSAGE = "MESSAGE";
    public static final String MESSAGE_MAIN = "message_main";
    public static final String MESSAGE_SEARCH = "message_search";

    // imported databases
    public static final String PREF_IMPORTED = "DATABASE";
    public static final String IMPORTED_DONE = "imported_done";

    // selected fragment
    public static final String PREF_FRAGMENT = "FRAGMENT";
    public static final String FRAGMENT_SELECTED = "fragment_selected";

    // rewarded status
    public static final String PREF_REWARDED_STATUS = "STATUS";
    public static final String REWARDED_STATUS_LOADED = "loaded";


    public static final String API = "YOUR_PLAY_LICENSE_KEY";
    // for tag in logs
    public static final String TAG = "My Movies Database";

    // main products
    public static final String PRODUCT_FULL = "product_full";
    /**
     * Products, SKUs and prices form three parallel lists of ten entries in the same order, full
     * product first and purchase list last, so the nth entry of each names the same item.
     */
    public static final String PRODUCT_REMOVE_ADS = "product_remove_ads";
    public static final String PRODUCT_BACK_UP = "product_back_up";
    public static final String PRODUCT_WATCHED_LIST = "product_watched_list";
    public static final String PRODUCT_WATCH_LIST = "product_watch_list";
    public static final String PRODUCT_IGNORE_LIST = "product_ignore_list";
    public static final String PRODUCT_FAVOURITES_LIST = "product_favourites_list";
    public static final String PRODUCT_SAVED_LIST = "product_saved_list";
    public static final String PRODUCT_PURCHASED_LIST = "product_purchased_list";
    public static final String PRODUCT_PURCHASE_LIST = "product_purchase_list";
    // main SKU
    public static final String SKU_FULL_PRODUCT = "buy_full_product";
    /**
     * These SKU strings are the ids MainNavigation passes to Billing.launchPurchaseFlow;
     * SKU_BACK_UP's value is "buy_import_export", so a search for the store id will not match the
     * constant's name.
     */
    public static final String SKU_REMOVE_ADS = "buy_remove_ads";
    public static final String SKU_BACK_UP = "buy_import_export";
    public static final String SKU_WATCHED_LIST = "buy_watched_list";
    public static final String SKU_WATCH_LIST = "buy_watch_list";
    public static final String SKU_IGNORE_LIST = "buy_ignore_list";
    public static final String SKU_FAVOURITES_LIST = "buy_favourites_list";
    public static final String SKU_SAVED_LIST = "buy_saved_list";
    public static final String SKU_PURCHASED_LIST = "buy_purchased_list";
    public static final String SKU_PURCHASE_LIST = "buy_purchase_list";
    // products and prices
    public static final String PREF_PRODUCTS = "PRODUCTS";
    public static final String PREF_PRICES = "PRICES";
    /**
     * The PRICE_ keys mirror the product and SKU lists entry for entry.
     */
    public static final String PRICE_FULL_PRODUCT = "price_full_product";
    public static final String PRICE_REMOVE_ADS = "price_remove_ads";
    public static final String PRICE_BACK_UP = "price_back_up";
    public static final String PRICE_WATCHED_LIST = "price_watched_list";
    public static final String PRICE_WATCH_LIST = "price_watch_list";
    public static final String PRICE_IGNORE_LIST = "price_ignore_list";
    public static final String PRICE_FAVOURITES_LIST = "price_favourites_list";
    public static final String PRICE_SAVED_LIST = "price_saved_list";
    public static final String PRICE_PURCHASED_LIST = "price_purchased_list";
    public static final String PRICE_PURCHASE_LIST = "price_purchase_list";

    public static final String PREF_YOUTUBE = "YOUTUBE";

    public static final String PREF_REWARD = "REWARD";
}
