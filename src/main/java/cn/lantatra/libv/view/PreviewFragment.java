/*
 * Shows a Markdown document as a preview inside a WebView, optionally decrypting the stored text
 * first, and lets the user share a watermarked screenshot of it. initView chooses the decrypted or
 * original text and passes it to initWebView, which loads a bundled HTML page with a
 * PreviewChromeClient holding that text. The static helpers at the end let code that holds a
 * fragment reference (the PreviewChromeClient and PreviewHandler are both built with this
 * fragment) set the pageLoaded and loadFinished flags and push text into the page. EventBus
 * delivers ContentChangedEvent only between onStart and onStop, and each event reloads the page
 * with new text. The share item renders the WebView to a bitmap, overlays rotated app-name text
 * and a small logo, saves it as a JPEG and hands the path to shareImage.
 */
package cn.lantatra.libv.View;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import b.w.O;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.lantatra.libv.R;

import app.libv.core.ContentChangedEvent;
import app.libv.core.base.BaseEditorFragment;
import app.libv.core.crypto.TextCipher;
import app.libv.core.model.Block;
import app.libv.core.view.EditorView;
import app.libv.core.view.ParseCallback;
import app.libv.core.view.PreviewChromeClient;
import app.libv.core.view.PreviewHandler;

import g.h.a.c_2;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Libv 预览视图的Fragment
 * PreviewFragment
 * 显示的内容其实是WebView
 */
public class PreviewFragment extends BaseEditorFragment implements EditorView
{

    /*WebView*/
    @BindView(R.id.markdown_content_old)
    public WebView webView;
    /*布局*/
    @BindView(R.id.fragment_preview_relativeLayout)
    public RelativeLayout relativeLayout;
    /*处理标签*/
    public String processLabel;
    /*加密器*/
    public TextCipher cipher;
    /*加密数据*/
    public SharedPreferences textPrefs;
    /*解密的文档*/
    public String decryptedText;
    /**
     * Gates parseMarkdown: starts false and changes only through setPageLoaded, so text sent
     * before then is dropped rather than queued.
     */
    public boolean pageLoaded = false;
    public ProgressDialog progressDialog;
    /*消息机制*/
    @SuppressLint("HandlerLeak")
    public Handler handler = new PreviewHandler(this);
    /*背景*/
    public Drawable backgroundDrawable;
    /**
     * Holds the "libvSettings" preferences, read here only for the "editimg" background path.
     */
    public SharedPreferences settingsPrefs;
    /**
     * Read and written only through the static isLoadFinished and setLoadFinished helpers.
     */
    public boolean loadFinished = false;
    /**
     * Path of the most recently shared image; it is passed to O.d when the next share replaces it
     * and again in onDestroy.
     */
    public String imagePath;

    /**
     * Supplies the fragment_preview layout, which must contain the two views bound above.
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_preview;
    }

    @Override
    public void initView()
    {

        // currentText is inherited and may be null, in which case no page is loaded at all.
        super.initView();
        /*数据类*/
        textPrefs = getActivity().getSharedPreferences("libvText", 0);
        /*处理标签*/
        processLabel = getActivity().getResources().getString(R.string.process);
        /*加密*/
        cipher = new TextCipher();
        /*字符串获取到不为空*/
        if (currentText != null)
        {
            /*设置安全自动是否开启*/
            boolean safeAuto = textPrefs.getBoolean("safe_auto", false);
            // With safe_auto off the text is shown exactly as stored; with it on, decryption is
            // tried with the saved safe_key when one exists, or with the cipher's keyless decrypt
            // otherwise.
            if (safeAuto)
            {
                /*设置安全密钥没有*/
                String safeKey = textPrefs.getString("safe_key", "");
                // An empty key, which is also the default when none was saved, selects the
                // one-argument decrypt.
                if (safeKey.contentEquals(""))
                {
                    /*尝试解密*/
                    try
                    {
                        // A null result, an empty result and a thrown exception all fall back to
                        // the undecrypted currentText, so the preview always receives some text.
                        decryptedText = cipher.decrypt(currentText);
                        /*解密成功*/
                        if (decryptedText != null)
                        {
                            /*解密结果为空时使用原文*/
                            if (decryptedText.contentEquals(""))
                            {
                                initWebView(currentText);
                            }
                            else
                            {
                                initWebView(decryptedText);
                            }
                        }
                        else
                        {
                            initWebView(currentText);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        initWebView(currentText);
                    }
                }
                else
                {
                    /*尝试解密*/
                    try
                    {
                        // safeKey + "" passes the same characters as safeKey.
                        decryptedText = cipher.decrypt(currentText, safeKey + "");
                        /*解密成功*/
                        if (decryptedText != null)
                        {
                            /*解密结果为空时使用原文*/
                            if (decryptedText.contentEquals(""))
                            {
                                initWebView(currentText);
                            }
                            else
                            {
                                initWebView(decryptedText);
                            }
                        }
                        else
                        {
                            initWebView(currentText);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        initWebView(currentText);
                    }
                }
            }
            else
            {
                initWebView(currentText);
            }
        }
        /*选项菜单*/
        setHasOptionsMenu(true);

        /*读取背景图*/
        settingsPrefs = getActivity().getSharedPreferences("libvSettings", 0);
        // A null or empty background path both leave a plain white background.
        if (settingsPrefs.getString("editimg", "") == null)
        {
            relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
        }
        else if (settingsPrefs.getString("editimg", "").contentEquals(""))
        {
            relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
        }
        else
        {
            // A non-empty path is decoded from the file into a bitmap and installed as the layout
            // background.
            String backgroundImgPath = settingsPrefs.getString("editimg", "");
            /*读取背景图*/
            Bitmap bitmap = null;

            try
            {
                FileInputStream fis = new FileInputStream(backgroundImgPath);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            //绑定到drawable
            backgroundDrawable = new BitmapDrawable(bitmap);
            //设置为背景颜色
            relativeLayout.setBackground(backgroundDrawable);
        }
    }

    /*初始化webView*/
    public final void initWebView(String text)
    {
        //发送消息已加载中
        handler.sendEmptyMessage(2);
        /*WebView区域*/
        WebSettings webSettings = webView.getSettings();
        /*允许执行JavaScript脚本*/
        webSettings.setJavaScriptEnabled(true);
        // Each call reconfigures the same WebView and reloads the page, so a ContentChangedEvent
        // replaces the whole preview; the transparent background set next lets the layout's
        // background image show behind the page.
        webView.getSettings().setDomStorageEnabled(true);
        /*设置背景色透明*/
        webView.setBackgroundColor(0);
        /*隐藏滚动条*/
        webView.setVerticalScrollBarEnabled(false);
        /*隐藏滚动条*/
        webView.setHorizontalScrollBarEnabled(false);
        // The text is not put in the URL; it goes only to the chrome client, which is installed
        // before loadUrl so it is in place while the page loads.
        webView.setWebChromeClient(new PreviewChromeClient(this, text));
        /*载入本地HTML文件*/
        webView.loadUrl("file:///android_asset/markdown.html");
    }

    /*渲染MarkDown并且显示*/
    public final void renderMarkdown(String markdownString)
    {
        /*转换MarkDown本地库*/
        Parser parser = Parser.builder().build();
        /*解析器*/
        Node document = parser.parse(markdownString);
        /*渲染器*/
        HtmlRenderer renderer = HtmlRenderer.builder().build();
        /*渲染为HTML*/
        String htmlString = renderer.render(document);
        // commonmark returns a body fragment, so it is wrapped here; for "# Hi" the final string
        // is the script, then "<!DOCTYPE html>\n<html><h1>Hi</h1>\n</html>", because the script is
        // prepended after wrapping.
        htmlString = "<!DOCTYPE html>\n<html>" + htmlString + "</html>";
        /*缩放到和手机一样*/
        String mCss = "<script type='text/javascript'> window.onload = function() {var $img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.width = '100%'; $img[p].style.height ='auto'}}</script>";
        // When the page loads, the script sets every img to width 100% and height auto, so images
        // fit the WebView width and keep their aspect ratio.
        htmlString = mCss + htmlString;
        /*加载到WebView当中*/
        webView.loadDataWithBaseURL("about:blank", htmlString, "text/html", "UTF-8", null);
    }

    /*分享是否存在图片，传入Share Image Path*/
    public final void shareImage(String e)
    {
        // imagePath is updated before the existence check, so even a missing file becomes the
        // remembered path.
        File file = new File(e);
        // The first share only records the path; later shares pass the previous path to O.d before
        // replacing it.
        if (imagePath == null)
        {
            imagePath = e;
        }
        else
        {
            /*删除上一次生成的图片*/
            O.d(imagePath);
            imagePath = e;
        }
        // A missing file shows a message and returns before any share UI opens.
        if (!file.exists())
        {
            showMessage("图片不存在");
            return;
        }
        /*使用OneKeyShare来分享*/
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //启动并在Image Path根据路径来

        oks.setImagePath(e);


        //启动分享GUI
        oks.show(activity);
    }

    /**
     * EditorView callbacks that this preview leaves empty.
     */
    @Override
    public void onResult(boolean success, String content)
    {

    }

    @Override
    public void onBlocksLoaded(final List<Block> blocks)
    {

    }

    @Override
    public void onStringsLoaded(List<String> blocks)
    {

    }

    /**
     * Clearing first removes items added earlier, so only the preview menu's items are shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
        inflater.inflate(R.menu.preview_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Only the share item is acted on, and false is returned for every item, share included.
        int n = menuItem.getItemId();
        if (n == R.id.share)
        {
            /*Create Share Content*/

            View content = getActivity().findViewById(R.id.markdown_content_old);
            // The bitmap is 250 px taller than the view, e.g. 1080x1920 gives 1080x2170, leaving a
            // strip below the content for the logo.
            Bitmap viewBitmap =
                    Bitmap.createBitmap(content.getWidth(), content.getHeight() + 250, Bitmap.Config.ARGB_8888);
            content.draw(new Canvas(viewBitmap));

            // The copy starts as solid white, so transparent pixels of the capture, including the
            // extra 250 px strip, come out white.
            Paint paint1 = new Paint();
            paint1.setColor(Color.WHITE);
            Bitmap bitmap1 =
                    Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight(), viewBitmap.getConfig());
            Canvas canvas1 = new Canvas(bitmap1);
            canvas1.drawRect(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), paint1);
            canvas1.drawBitmap(viewBitmap, 0, 0, paint1);
            /*Create Right Trans Text*/
            Context context = content.getContext();
            // The pattern loops are bounded by the view's own size, not the taller bitmap.
            final int displayWidth = content.getMeasuredWidth();
            int displayHeight = content.getHeight();
            String text = context.getString(R.string.app_name);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#6b99b9"));
            paint.setAlpha(80);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            canvas1.save();
            // Rotating the canvas -30° around its origin makes every text row below run
            // diagonally.
            canvas1.rotate(-30);

            float textWidth = paint.measureText(text);
            /*顶部偏移*/
            int rowMargin = O.b(context, 30);
            /*行间距*/
            int colMargin = O.b(context, 80);
            /*从顶部开始循环*/
            int rowNumber = -rowMargin;
            int number = 0;//控制奇数偶数行
            // Rows start rowMargin above the top and advance by colMargin until they pass
            // displayHeight.
            while (rowNumber <= displayHeight)
            {
                // 0.58 is about tan 30°, so starting each row at -0.58 × height (about -1114 for
                // 1920) shifts it left far enough that, after the turn, even the lowest row
                // reaches the left edge; odd rows shift a further textWidth to stagger the
                // pattern.
                float columnNumber = -0.58f * displayHeight + (number % 2) * textWidth;
                number++;
                while (columnNumber < displayWidth)
                {
                    canvas1.drawText(text, columnNumber, rowNumber, paint);
                    // Stepping by twice the text width leaves a gap as wide as the text between
                    // copies.
                    columnNumber += 2 * textWidth;/*以空格的形式绘制两个文本*/
                }
                rowNumber += colMargin;
            }
            canvas1.restore();


            // The capture's pixels are already copied into bitmap1, so it is no longer needed.
            viewBitmap.recycle();

            //init wartermark
            Bitmap wmBitmap = BitmapFactory.decodeResource(content.getResources(), R.drawable.qc);


            Bitmap resultBitmap = null;
            if (bitmap1 != null)
            {
                int bkWidth = bitmap1.getWidth();
                int bkHeight = bitmap1.getHeight();
                int wmWidth = wmBitmap.getWidth();
                int wmHeight = wmBitmap.getHeight();


                resultBitmap = Bitmap.createBitmap(bkWidth, bkHeight, Bitmap.Config.ARGB_4444);

                Canvas cv = new Canvas(resultBitmap);
                //step1 在canvas draw bk bitmap
                cv.drawBitmap(bitmap1, 0, 0, null);
                //step2 draw wm Bitmap
                Matrix matrix = new Matrix();
                // The logo is scaled to 10%, centred horizontally using half its scaled width
                // (0.05 × width), with its bottom edge 3 px above the image bottom; a 500x500 logo
                // on 1080x2170 lands at (515, 2117) sized 50x50.
                matrix.postScale(0.1f, 0.1f);
                matrix.postTranslate(bkWidth * 0.5f - wmWidth * 0.05f, bkHeight - wmHeight * 0.1f - 3);
                cv.drawBitmap(wmBitmap, matrix, null);

                cv.save();
                cv.restore();

            }

            // The current time in milliseconds names the file, so each share writes a new file.
            final String fileName = "" + System.currentTimeMillis() + ".jpg";

            if (resultBitmap != null)
            {
                try
                {
                    // Files go in a "MarkDownL" folder at the root of external storage.
                    String sdCard = Environment.getExternalStorageDirectory().getPath() + "/MarkDownL";

                    String saveString = sdCard + File.separator + fileName + "";
                    // Any exception from saving or sharing is logged and the share is abandoned.
                    c_2.a(resultBitmap, saveString, Bitmap.CompressFormat.JPEG
                            , true);

                    /*Start To Share*/
                    shareImage(saveString);


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        /*注册事件*/
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //Delete image cache
        if (imagePath != null)
        {
            // Passes the last shared image's path to O.d when the fragment is destroyed.
            O.d(imagePath);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        /*注销事件*/
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onContentChangedEvent(ContentChangedEvent event)
    {
        // Null or empty text is ignored, so the current preview stays on screen.
        if (event.text != null && !event.text.equals(""))
        {
            initWebView(event.text);
        }
    }

    /**
     * Returns the value just stored so callers can use the assignment inside an expression.
     */
    public static boolean setPageLoaded(PreviewFragment fragment, boolean pageLoaded)
    {
        fragment.pageLoaded = pageLoaded;
        return pageLoaded;
    }

    public static boolean isLoadFinished(PreviewFragment fragment)
    {
        return fragment.loadFinished;
    }

    public static Handler getHandler(PreviewFragment fragment)
    {
        return fragment.handler;
    }

    /**
     * Returns the value just stored, as setPageLoaded does.
     */
    public static boolean setLoadFinished(PreviewFragment fragment, boolean loadFinished)
    {
        fragment.loadFinished = loadFinished;
        return loadFinished;
    }

    /*页面加载完成后交给页面内的脚本解析MarkDown*/
    public static void parseMarkdown(PreviewFragment fragment, String text)
    {
        // Text arriving before the page is marked loaded is dropped.
        if (fragment.pageLoaded)
        {
            /*转义为JavaScript字符串*/
            String escaped = text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n")
                    .replace("\"", "\\\"").replace("'", "\\'");
            // Backslashes are escaped first so the backslashes added for \r, \n and quotes are not
            // doubled; a"b plus a newline becomes a\"b\n inside the JavaScript string, and the
            // result goes to a ParseCallback holding the original text.
            fragment.webView.evaluateJavascript("javascript:parseMarkdown(\"" + escaped + "\");",
                    new ParseCallback(fragment, text));
            // Message 4 is sent to the handler right after the script is dispatched, without
            // waiting for its result.
            fragment.handler.sendEmptyMessage(4);
        }
    }

    /**
     * Static entry point for code holding the fragment; it forwards to the instance
     * renderMarkdown.
     */
    public static void renderMarkdown(PreviewFragment fragment, String text)
    {
        fragment.renderMarkdown(text);
    }
}
