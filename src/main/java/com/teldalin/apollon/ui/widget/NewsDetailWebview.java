/*
 * Renders one news article inside a WebView, either as local HTML built from a template or, in
 * link-only mode, as the article's outside page. setNewsData stores the article and calls
 * renderContent, which swaps image placeholders for sized span boxes and fills the template before
 * loading it against the asset folder. PageClient unblocks network images and pushes font size and
 * image data into the page once it finishes loading. The page script calls back through
 * ShareBridge and ImageBridge, which forward to the NewsDetailListener or start other activities.
 * The public setters later drive the loaded page through javascript: URLs.
 */
package com.teldalin.apollon.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.news.bean.WebViewSettings;
import com.teldalin.apollon.ui.news.view.ReportActivity;
import com.teldalin.apollon.ui.news.view.WebEmbedActivity;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.news.GifData;
import com.teldalin.athena.bean.news.ImageInfo;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.config.FontSizeUtils;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.util.JsonUtils;
import com.teldalin.athena.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailWebview extends WebView {

    /**
     * When true, renderContent loads newsDetail.srcLink directly instead of building HTML from the
     * template.
     */
    private boolean isLinkOnly;

    /**
     * Filled once by initWebSettings; renderContent edits only a local copy of it.
     */
    private String htmlTemplate = null;

    /**
     * Image src values in the order their placeholders were matched; openImage hands this list to
     * the gallery, so its positions must match the spans' data-index.
     */
    ArrayList<String> imageUrls = null;
    NewsDetailInfo newsDetail = null;
    String newsId;
    String newsType;
    String tag;
    String summary;
    /**
     * May stay null; every bridge and page callback checks it before use.
     */
    private NewsDetailListener listener;
    /**
     * Cast from the constructor's context, so the view must be created with an Activity context or
     * the constructor throws ClassCastException.
     */
    Activity hostActivity;

    public NewsDetailWebview(Context context) {
        this(context, null);
    }

    public NewsDetailWebview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public void setListener(NewsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Call after construction; the view loads nothing until this runs, and newsDetail must not be
     * null.
     */
    public void setNewsData(String newsId, String newsType, String summary, String tag, NewsDetailInfo newsDetail, boolean isLinkOnly) {
        this.newsId = newsId;
        this.newsType = newsType;
        this.tag = tag;
        this.summary = summary;
        this.newsDetail = newsDetail;
        this.isLinkOnly = isLinkOnly;
        renderContent();
    }

    public NewsDetailWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostActivity = (Activity) context;
        initWebSettings();
    }

    private void initWebSettings() {
        // The five %s slots, in order, are the body class, title, origin, publish time and
        // content, matching the String.format call in renderContent; any literal percent sign
        // added here would need doubling.
        final String htmlTemplate = "<!DOCTYPE html>\n" +
                "<html lang=\"zh-CN\">\n" +
                "  <head>\n" +
                "    <meta charset=\"utf-8\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable = no \">\n" +
                "    <meta name=\"format-detection\" content=\"telephone=no\" />\n" +
                "    <meta name=\"keywords\" content=\"阅色\">\n" +
                "    <meta name=\"description\" content=\"阅色\">\n" +
                "    <title>阅色</title>\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"css/main.css\">\n" +
                "  </head>\n" +
                "  <body class=\"ff-a %s\">\n" +
                "    <article id=\"article\">\n" +
                "        <header>\n" +
                "            <h4 class=\"title\" id=\"news-title\">%s</h4> <!-- title -->\n" +
                "            <div class=\"source-info clearfix\">\n" +
                "                <ul class=\"info\">\n" +
                "                    <li class=\"mr10 origin\">%s</li> <!-- origin -->\n" +
                "                    <li class=\"pubtime\">%s</li> <!-- pubtime -->\n" +
                "                    <li>\n" +
                "                        <a href=\"#commentAnchor\" class=\"comment-icon\">\n" +
                "                            <i class=\"comment-count commentCount\"></i> <!-- commen count -->\n" +
                "                        </a>\n" +
                "                    </li>\n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </header>\n" +
                "        <section class=\"content\" id=\"news-content\">%s</section> <!-- content -->\n" +
                "        <section class=\"ta-r fs-xs mt20 mb20 ft-c-2\">\n" +
                "            <p class=\"ta-c ft-c-7\">本文由阅色优化排版&nbsp;&nbsp;&nbsp;&nbsp;不代表阅色观点</p>\n" +
                "            <a href=\"javascript:void(0)\" class=\"browse-origin btn-origin\">查看原文</a>  \n" +
                "        </section>\n" +
                "        <section class=\"share-content\">\n" +
                "            <i class=\"vx_bl\"></i>\n" +
                "            <a name=\"commentAnchor\" class=\"fs-xs vt_bl ft-c-7\">分享给好友:</a>\n" +
                "            <ul class=\"share-icon-list-app clearfix\">\n" +
                "                <li class=\"share-to-wechat\" data-type=\"1\"></li>\n" +
                "                <li class=\"share-to-qzone\" data-type=\"4\"></li>\n" +
                "                <li class=\"share-to-weibo\" data-type=\"3\"></li>\n" +
                "            </ul>\n" +
                "        </section>\n" +
                "    </article>\n" +
                "    <!-- jQuery (necessary for Bootstrap's JavaScript plugins) -->\n" +
                "    <script src=\"js/jquery.min.js\"></script>\n" +
                "    <script src=\"js/main.js?ver=1.1\"></script>\n" +
                "  </body>\n" +
                "</html>";
        this.htmlTemplate = htmlTemplate;

        // Network images stay blocked until onPageFinished, so the text lays out before any
        // picture downloads start.
        WebViewSettings.initSettings(this, true);
        getSettings().setBlockNetworkImage(true);

        setBackgroundResource(R.color.transparent);

        // The page script reaches these objects by the names given here, so those strings must not
        // change without changing the script.
        addJavascriptInterface(new ImageBridge(), "imagelistner");
        addJavascriptInterface(new ShareBridge(), "newslistner");

        setWebChromeClient(new ChromeClient());
        setWebViewClient(new PageClient());

    }

    private void renderContent() {
        if (!isLinkOnly) {
            // a copy, so what one article hides stays out of the next
            String htmlTemplate = this.htmlTemplate;
            // Runs before the format step because the placeholders must already be span boxes when
            // the content is inserted; this also refills imageUrls.
            newsDetail.content = replaceImagePlaceholders(newsDetail.content, newsDetail.newsImageInfoList);

            // An empty title hides the whole header block by adding a class to the opening tag.
            if (TextUtils.isEmpty(newsDetail.title)) {
                htmlTemplate = htmlTemplate.replace("<header", "<header class=\"hidden\"");
            }

            // For APP-sourced articles the link to the original page is hidden by adding the
            // hidden class to its element.
            if (newsDetail.sourceType == NewsDetailInfo.SourceType.APP) {
                htmlTemplate = htmlTemplate.replace("browse-origin", "browse-origin hidden");
                htmlTemplate = htmlTemplate.replace("本文由阅色优化排版，", "本文由阅色优化排版");
            }

            // With the header hidden, a leading line break keeps the body from starting flush at
            // the top.
            if (TextUtils.isEmpty(newsDetail.title)) {
                newsDetail.content = "<br>" + newsDetail.content;
            }

            // Title and source are HTML-escaped, with null becoming an empty string, while content
            // goes in as raw HTML.
            String html = String.format(htmlTemplate,
                    ThemeManager.isNightMode() ? "nightMode" : "",
                    encodeText(newsDetail.title),
                    encodeText(newsDetail.source),
                    TimeFormatter.format(newsDetail.createTime),
                    newsDetail.content);
            // The asset base URL lets the relative css/ and js/ paths in the template resolve to
            // files under assets.
            loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(newsDetail.srcLink)){
            // an outside page gets none of the bridges
            removeJavascriptInterface("imagelistner");
            removeJavascriptInterface("newslistner");
            // Links whose address contains this host fragment get a mobile Safari user agent
            // before loading; nothing else about the page changes.
            if (newsDetail.srcLink.contains(".sina.com.")) {
                //新浪特殊处理，使用特殊的useagent
                getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 5_1_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9B206 Safari/7534.48.3");
            }
            // If srcLink is empty in link-only mode, no branch runs and nothing is loaded.
            loadUrl(newsDetail.srcLink);
        }
    }

    private static String encodeText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Returns an empty string for null or empty content; otherwise each ${{n}}$ placeholder
     * becomes a span box. The number n is matched against ImageInfo.key, and the box size comes
     * from that entry.
     */
    private String replaceImagePlaceholders(String content, List<ImageInfo> imageInfoList) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;

        // Converts the screen width to density-independent units; a 1080 px screen at density 3
        // gives 360.
        double targetWidth = screenWidth / density;

        imageUrls = new ArrayList<>();
        // Captures the digits between ${{ and }}$ as the image key.
        Pattern placeholderPattern = Pattern.compile("\\$\\{\\{(\\d+)\\}\\}\\$");
        Matcher matcher = placeholderPattern.matcher(content);
        int index = 0;
        while (matcher.find()) {
            String key = matcher.group(1);

            ImageInfo img = null;
            if (imageInfoList != null) {
                // Linear search by key; img ends as the first entry with an equal key, or null if
                // none matches.
                for (int i=0; i<imageInfoList.size(); i++) {
                    img = imageInfoList.get(i);
                    if (img.key.equals(key != null ? key : "")) {
                        break;
                    }
                    img = null;
                }
            }

            String url = img != null ? img.url : "";
            String src = img != null ? img.src : "";
            boolean isGif = img != null && img.gifStatus > 0;

            if (img != null) {
                imageUrls.add(src);
            }

            // Wider images are shrunk to the target width minus 30; at 360, a 500-wide image
            // becomes 330, while a 200-wide one keeps 200. Unmatched placeholders get a zero-size
            // box.
            int imageWidth = (int) (img == null ? 0.0 : img.width > targetWidth ? targetWidth - 30.0 : img.width);
            int imageHeight = (int) (img == null ? 0.0 : imageWidth * (img.height / img.width));

            // Converts the y1620 dimension from pixels to density-independent units, giving the
            // cap applied to the box height below.
            float maxHeight = getResources().getDimension(R.dimen.y1620) / getResources().getDisplayMetrics().density;

            String style = "width:"+imageWidth+"px;height:"+(imageHeight>maxHeight?maxHeight:imageHeight)+"px;";

            String holder;
            // Online, a GIF gets an empty box like a still image; offline, it gets an inner icon
            // element and an empty span as well.
            if (isGif) {
                holder = NetworkMonitor.isAvailable() ? "<span class=\"img-box imgDefaultSet\" data-index=\""+(index)+"\" data-key=\""+key+"\" style=\""+style+"\">\n</span>"
                        : "<span class=\"img-box imgDefaultSet\" data-index=\""+(index)+"\" data-key=\""+key+"\" style=\""+style+"\">\n" +
                        "<i class=\"playBtn\"></i>\n" +
                        "<span></span>\n" +
                        "</span>";
            } else {
                holder = "<span class=\"img-box imgDefaultSet\" data-index=\""+(index)+"\" data-key=\""+key+"\" style=\""+style+"\"></span>";
            }

            String origin = matcher.group();
            origin = origin != null ? origin : "";

            // Replaces every copy of this placeholder text in content at once, while the matcher
            // keeps scanning the original string.
            content = content.replace(origin, holder);

            // data-index counts only the images in imageUrls
            if (img != null) {
                index++;
            }
        }
        return content;
    }

    private class PageClient extends WebViewClient {

        /**
         * Set in onPageStarted and read in onPageFinished to log the load time; it stays 0 if
         * finished arrives without a start.
         */
        long pageStartTime = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            long pageLoadFinishTime = System.currentTimeMillis();

            Log.d("NewsDetailWebview", "*************onPageFinished " + pageLoadFinishTime + ", used time: " + (pageLoadFinishTime - pageStartTime));

            // Lifts the block set in initWebSettings, so images load only after the document is
            // done.
            view.getSettings().setBlockNetworkImage(false);
            // Applies the stored font size, which must wait for the page script to be defined.
            loadUrl("javascript:resizeFontSize(" + FontSizeUtils.getFontSize(hostActivity.getApplicationContext())+")");

            GifData gifData = new GifData();

            // Tells the page script whether a network is available (1 or 0) along with the
            // article's image list, serialized as JSON.
            gifData.net = NetworkMonitor.isAvailable() ? 1 : 0;
            gifData.imageList = newsDetail.newsImageInfoList;

            loadUrl("javascript:initLoadData(" + JsonUtils.toJson(gifData) + ")");

            if (listener != null) {
                listener.onPageLoaded(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStartTime = System.currentTimeMillis();
            Log.d("NewsDetailWebview", "*************onPageStarted: " + pageStartTime);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Registered as newslistner; its methods are called from page JavaScript.
     */
    public class ShareBridge {
        @JavascriptInterface
        public void share(int direction) {
            Log.i("NewsDetailWebview", "---------share: " + direction);
            if (listener != null) {
                // maps the page's share index to the listener's share type
                listener.onShare(new int[]{0, 3, 2, 4, 1}[direction]);
            }
        }

        @JavascriptInterface
        public void report() {
            // Passes the current newsId to the report screen and slides it in from the right.
            Intent intent = new Intent(hostActivity, ReportActivity.class);
            intent.putExtra("newsId", newsId);
            hostActivity.startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @JavascriptInterface
        public void origin() {
            Intent intent = new Intent(hostActivity, WebEmbedActivity.class);
            // Opens the article's source link in the embedded web activity.
            intent.putExtra("url", newsDetail.srcLink);
            hostActivity.startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Registered as imagelistner; openImage receives a position into imageUrls, matching a span's
     * data-index.
     */
    public class ImageBridge {
        @JavascriptInterface
        public void openImage(final int index) {
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // Bridge calls arrive off the main thread, so starting the gallery activity is
                // posted to the view's UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(hostActivity, ImageGalleryActivity.class);
                        intent.putExtra(ImageGalleryActivity.IMAGE_INDEX_EXTRA, index);
                        intent.putStringArrayListExtra(ImageGalleryActivity.IMAGE_URLS_EXTRAS, imageUrls);
                        hostActivity.startActivity(intent);
                        hostActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
            }
        }

        @JavascriptInterface
        public void hideTopBar() {
            if (listener != null) {
                listener.onHideTopBar();
            }
        }

        @JavascriptInterface
        public void jumpToComment() {
            if (listener != null) {
                listener.onJumpToComment();
            }
        }
    }

    /**
     * A positive count is passed to the page function; zero or less calls it with no argument.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount > 0) {
            loadUrl("javascript:setCommentCount(" + commentCount + ")");
        } else {
            loadUrl("javascript:setCommentCount()");
        }
    }

    public void setTextSize(int fontSize) {
        loadUrl("javascript:resizeFontSize(" + fontSize + ")");
    }

    /**
     * Passes ThemeManager.themeMode as it is to the page's setNightMode function.
     */
    public void setNightMode() {
        loadUrl("javascript:setNightMode(" + ThemeManager.themeMode + ")");
    }

    public interface NewsDetailListener {

        void onJumpToComment();

        void onPageLoaded(WebView view, String url);

        void onHideTopBar();

        void onShare(int shareItemType);
    }


}
