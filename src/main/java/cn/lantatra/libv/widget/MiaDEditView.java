/*
 * Turns an EditText into a Markdown editor that styles its own text with spans. While attached,
 * the view is its own TextWatcher, and every text and selection event goes to updateMode, which in
 * type mode dims the text and keeps the cursor line found by getLineBounds in the normal color.
 * afterTextChanged, and setText while fullScan is set, then run applyMarkdownSpans. That method
 * scans the whole buffer only on its first pass and after that only the cursor line, adding line
 * marks in write mode and Markdown styling in WYSIWYG mode. onKeyDown handles Enter, indenting in
 * write mode and otherwise continuing a numbered list.
 */
package cn.lantatra.libv.widget;

import strings.IndexFormatter;
import strings.LineBuilder;

import logging.AppLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.lantatra.libv.R;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import markdown.ImageDrawableSpan;
import markdown.LineBoundsCollector;
import markdown.LineSpan;
import markdown.PlaceholderDrawable;
import markdown.RemoteImageLoader;

import listener.SpanCallback;

import helper.AppContextHolder;

/**
 * EditText with WYSIWYG Markdown highlighting, a write mode that indents new lines
 * and a type mode that dims all text except the current line.
 */
@SuppressLint("AppCompatCustomView")
public class MiaDEditView extends EditText implements TextWatcher {

  // Last event: 0 before text change, 1 on text change, 2 after text change, 3 selection change
  public int mode = 3;

  // Counts the first events before mode updates start
  public int eventCount = 0;

  /**
   * Set through setTypeMode, which applies the dimming at once; updateMode keeps it up to date
   * after that.
   */
  public boolean typeMode = false;

  /**
   * Read by applyMarkdownSpans to put a LineSpan on each line start, and by onKeyDown to make
   * Enter insert an indented new line.
   */
  public boolean writeMode = false;

  /**
   * Turns on the Markdown pattern pass in applyMarkdownSpans.
   */
  public boolean wysiwygMode = false;

  // Scan the whole text instead of only the current line
  public boolean fullScan = true;

  /**
   * Set by onKeyDown for Enter or Back and cleared by the next line scan, which then keeps the
   * line's existing style spans instead of removing them first.
   */
  public boolean keyPressed = false;

  public MiaDEditView(Context context) {
    super(context);
  }

  public MiaDEditView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The styled attributes are obtained and recycled at once; no value is read from them.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalEditText);

    a.recycle();
  }

  public MiaDEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalEditText);

    a.recycle();
  }

  /**
   * In type mode, dims all text and keeps the current line in the normal color.
   */
  public final void updateMode(int newMode){
    // Restyling happens only when the same event kind comes twice in a row, such as two selection
    // changes (3 then 3). One edit passes 0, 1 and 2 in turn, so none of those calls matches the
    // previous mode. mode is stored in every case.
    if(typeMode && newMode == mode) {
      int allTextLength = getEditableText().length();
      // The dimming span covers the whole text first, and the default-color span for the cursor
      // line is added after it, so that line shows in the normal color.
      getEditableText().setSpan(new ForegroundColorSpan(getResources().getColor(2131099770)), 0, allTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      final int[] targetStart = new int[1];
      final int[] targetEnd = new int[1];

      // The two arrays handed to LineBoundsCollector are read on the next line as the cursor
      // line's start and end.
      getLineBounds(new LineBoundsCollector(this, targetStart, targetEnd));
      getEditableText().setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), targetStart[0], targetEnd[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    mode = newMode;
  }

  /**
   * Finds the start and end of the line at the cursor and passes them to the callback as strings.
   */
  public final void getLineBounds(SpanCallback callback){
    int allTextLength = getEditableText().length();
    // Both ends start one character before the cursor and are clamped to 0, so a cursor at 0 or 1
    // gives 0 for both; an empty text ends with bounds 0 and 0.
    int cursorStart = getSelectionStart()-1;
    int cursorEnd = getSelectionStart()-1;
    cursorStart = cursorEnd<0?0:cursorStart;
    cursorEnd = cursorEnd<0?0:cursorEnd;

    // Moving the end one step forward, when that stays inside the text, makes the forward scan
    // start at the cursor itself.
    if(cursorEnd==cursorStart && cursorEnd+1<allTextLength) cursorEnd+=1;

    // Move back to the start of the line
    while(cursorStart>0 && getEditableText().toString().charAt(cursorStart)!='\n'){
      cursorStart--;
    }
    // Move forward to the end of the line
    while(cursorEnd<allTextLength && getEditableText().toString().charAt(cursorEnd)!='\n'){
      cursorEnd++;
    }

    // The backward scan stops on the newline before the line, so that newline is included. For
    // "ab\ncd" with the cursor at 4 the bounds are 2 and 5; with the cursor at 1 they are 0 and 2.
    // The end is the next newline or the text length.
    String cursorStartValue = IndexFormatter.format("",cursorStart);
    String cursorEndValue = IndexFormatter.format("",cursorEnd);
    // The bounds go out as strings from IndexFormatter, and applyMarkdownSpans parses them back
    // with Integer.parseInt, so that format must stay parseable as an int.
    callback.onBounds(cursorStartValue,cursorEndValue);
  }

  /**
   * Highlights Markdown syntax in the whole text or in the current line.
   */
  public final void applyMarkdownSpans(){
    // One-element arrays let the anonymous callback write the bounds back into this method.
    // targetStart[0] is then added to every match position below.
    final int[] targetStart = new int[1];
    final int[] targetEnd = new int[1];

    getLineBounds(new SpanCallback() {
      @Override
      public void onBounds(String... strings) {
        targetStart[0] = Integer.parseInt(strings[0]);
        targetEnd[0] = Integer.parseInt(strings[1]);
      }

      @Override
      public void onProgress(String... strings) {

      }
    });

    String text = getEditableText().toString();

    if(!fullScan) {
      // Only the current line is scanned
      text = text.substring(targetStart[0],targetEnd[0]);

      // Clear old styles of the line unless a key was just pressed
      if(!keyPressed) {
        // Spans of the kinds this method adds are removed from the line so that a rescan does not
        // stack them. Underlines flagged SPAN_COMPOSING mark the input method's current
        // composition and are kept. Color spans are removed only when they lie wholly inside the
        // line.
        for(StyleSpan span : getEditableText().getSpans(targetStart[0], targetEnd[0], StyleSpan.class)){
          getEditableText().removeSpan(span);
        }
        for(ImageSpan span : getEditableText().getSpans(targetStart[0], targetEnd[0], ImageSpan.class)){
          getEditableText().removeSpan(span);
        }
        for(AbsoluteSizeSpan span : getEditableText().getSpans(targetStart[0], targetEnd[0], AbsoluteSizeSpan.class)){
          getEditableText().removeSpan(span);
        }
        for(StrikethroughSpan span : getEditableText().getSpans(targetStart[0], targetEnd[0], StrikethroughSpan.class)){
          getEditableText().removeSpan(span);
        }
        for(UnderlineSpan span : getEditableText().getSpans(targetStart[0], targetEnd[0], UnderlineSpan.class)){
          if((getEditableText().getSpanFlags(span) & Spannable.SPAN_COMPOSING) == 0) {
            getEditableText().removeSpan(span);
          }
        }
        for(ForegroundColorSpan span : getEditableText().getSpans(targetStart[0], targetEnd[0], ForegroundColorSpan.class)){
          if(getEditableText().getSpanStart(span) >= targetStart[0] && getEditableText().getSpanEnd(span) <= targetEnd[0]) {
            getEditableText().removeSpan(span);
          }
        }
      }
      // Cleared here, so only the one scan right after Enter or Back skips the cleanup.
      keyPressed=false;

      try {
        // Lays the default color over the line, above any dimming from type mode; a failure here
        // is ignored.
        getEditableText().setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), targetStart[0], targetEnd[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch(Exception e){
      }
    }

    // Very long texts are not scanned as a whole
    if(fullScan){
      // A full scan of more than 200000 characters is dropped and fullScan turned off, so every
      // later pass scans only the cursor line.
      if(text.length()>200000){
        fullScan = false;
        return;
      }
    }

    if(writeMode){
      // Match positions are relative to text, so cursorOffset turns them back into buffer
      // positions.
      int cursorOffset = targetStart[0];

      // Mark the start of each line
      Pattern pattern = Pattern.compile("[^\n]+");
      Matcher matcher = pattern.matcher(text);
      while(matcher.find()){
        try {
          // No mark goes on the first line of the buffer. In a line scan that does not start at 0,
          // text begins with the newline, so the first match starts at 1 and the one-character
          // LineSpan lands on the line's first character.
          if(fullScan && matcher.start() == 0) continue;
          if(!fullScan && cursorOffset == 0) continue;

          getEditableText().setSpan(new LineSpan(), matcher.start()+cursorOffset, matcher.start()+cursorOffset+1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e){
        }
      }
    }

    if(wysiwygMode){
      Pattern patternListBulletHeader = Pattern.compile("(^|\n)#{1,6}\\s(.+)");
      Pattern patternListBulletBlockquote = Pattern.compile("(^|\n)(>)\\s(.+)");
      // The [^\[] after the bullet keeps "- [ ]" and "- [x]" checkbox lines out of the list
      // coloring; the pattern also needs at least two characters after "- ".
      Pattern patternListBulletUnorderedList = Pattern.compile("(^|\n)[*\\-+]\\s[^\\[](.+)");
      Pattern patternListBulletOrderedList = Pattern.compile("(^|\n)(\\d+)(\\.)\\s(.+)");
      // The leading (^|[^*]) takes one character before the asterisk, so the spans below start at
      // group 2 rather than at start(). "**b**" gives no italic match, because the text after a
      // single asterisk may not begin with another asterisk.
      Pattern patternFromattedTEXTItalics = Pattern.compile("(^|[^*])(\\*)[^*\n]+(\\*)");
      Pattern patternFromattedTEXTBold = Pattern.compile("(^|[^*])(\\*)(\\*)[^*\n]+(\\*)(\\*)");
      Pattern patternImageSetionSimg = Pattern.compile("\n!(\\[)(.*)(\\])(\\()(.+)(\\))");
      Pattern patternImageSetionLink = Pattern.compile("(\\[)(.*)(\\])(\\()(.+)(\\))");
      // group(1) is set for the "~~text~~" form; otherwise the match is a checked box "- [x] word
      // ".
      Pattern patternImageSetionStrikethrough = Pattern.compile("(~~)(.+)(~~)|((^|\n)-\\s(\\[)(x)(\\])\\s[^\\s]+\\s)");
      Pattern backQuotes = Pattern.compile("[\\s]`[^`]+`[\\s]");
      Pattern checkBoxUnchecked = Pattern.compile("(^|\n)- (\\[)\\s(\\])(.+)");

      Matcher matcherListBulletHeader = patternListBulletHeader.matcher(text);
      Matcher matcherListBulletBlockquote = patternListBulletBlockquote.matcher(text);
      Matcher matcherListBulletUnorderedList = patternListBulletUnorderedList.matcher(text);
      Matcher matcherListBulletOrderedList = patternListBulletOrderedList.matcher(text);
      Matcher matcherFromattedTEXTItalics = patternFromattedTEXTItalics.matcher(text);
      Matcher matcherFromattedTEXTBold = patternFromattedTEXTBold.matcher(text);
      Matcher matcherImageSetionSimg = patternImageSetionSimg.matcher(text);
      Matcher matcherImageSetionLink = patternImageSetionLink.matcher(text);
      Matcher matcherImageSetionStrikethrough = patternImageSetionStrikethrough.matcher(text);
      Matcher matcherBackQuotes = backQuotes.matcher(text);
      Matcher matcherCheckBoxUnchecked = checkBoxUnchecked.matcher(text);

      // Headers: hide the marks, bold, colored and sized by level
      while(matcherListBulletHeader.find()){
        try {
          int level = 0;
          if(fullScan){
            // The level is the length of the first space-separated word of the match. A match that
            // starts with a newline counts that newline too, and lead removes it below.
            level = text.substring(targetStart[0]+matcherListBulletHeader.start(),targetStart[0]+matcherListBulletHeader.end()).split(" ")[0].length();
          }else {
            // In a line scan the text may begin with a newline, which is taken out of level below.
            // For "## Title" as the first line, level is 2, the marks span covers the 3 characters
            // "## " and the size is textSize + (7-2)*6, so 30 px larger.
            level = (text.split(" "))[0].length();
          }
          // The newline matched by (^|\n) is not one of the marks.
          int lead = matcherListBulletHeader.group(1).length();
          // For "\n### Title", group(1) is "\n", so lead is 1 and level drops from 4 to 3.
          level -= lead;
          // A drawable with zero width and the extra line spacing as height; an ImageSpan over the
          // marks shows it in their place, so they take no width.
          Drawable line_d = getContext().getDrawable(2131230995);
          line_d.setBounds(0, 0, 0, (int) getLineSpacingExtra());

          // Covers the level marks and the space after them, but not the leading newline.
          getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]
              +matcherListBulletHeader.start()+lead, targetStart[0]
              +matcherListBulletHeader.start()+lead+level+1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          getEditableText().setSpan(new StyleSpan(Typeface.BOLD), targetStart[0]
              +matcherListBulletHeader.start(), targetStart[0]+matcherListBulletHeader.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(03, 122, 255)), targetStart[0]
              +matcherListBulletHeader.start(), targetStart[0]
              +matcherListBulletHeader.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // AbsoluteSizeSpan takes pixels here, like getTextSize; level 1 adds 36 and level 6 adds
          // 6.
          getEditableText().setSpan(new AbsoluteSizeSpan((int) (getTextSize()+(7-level)*6)), targetStart[0]
                  +matcherListBulletHeader.start(),
              targetStart[0]+matcherListBulletHeader.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Blockquotes
      while(matcherListBulletBlockquote.find()){
        try {
          getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(167, 167, 167)), targetStart[0]+matcherListBulletBlockquote.start(), targetStart[0]+matcherListBulletBlockquote.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Unordered lists
      while(matcherListBulletUnorderedList.find()){
        try {
          getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(89, 59, 255)), targetStart[0]+matcherListBulletUnorderedList.start(), targetStart[0]+matcherListBulletUnorderedList.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Ordered lists
      while(matcherListBulletOrderedList.find()){
        try {
          getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(00, 205, 150)), targetStart[0]+matcherListBulletOrderedList.start(), targetStart[0]+matcherListBulletOrderedList.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Bold text: hide the asterisks
      while(matcherFromattedTEXTBold.find()){
        try {
          Drawable line_d = getContext().getDrawable(2131230995);
          line_d.setBounds(0, 0, 0, (int) getLineSpacingExtra());
          // The first two asterisks from group 2 and the last two of the match are hidden; for "
          // **b**" these are indices 1 to 3 and 4 to 6, and bold runs from 1 to 6.
          getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]+matcherFromattedTEXTBold.start(2), targetStart[0]+matcherFromattedTEXTBold.start(2)+2,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]+matcherFromattedTEXTBold.end()-2, targetStart[0]+matcherFromattedTEXTBold.end(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          getEditableText().setSpan(new StyleSpan(Typeface.BOLD), targetStart[0]+matcherFromattedTEXTBold.start(2), targetStart[0]+matcherFromattedTEXTBold.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
        }
      }

      // Italic text: hide the asterisks
      while(matcherFromattedTEXTItalics.find()){
        try {
          Drawable line_d = getContext().getDrawable(2131230995);
          line_d.setBounds(0, 0, 0, (int) getLineSpacingExtra());
          // Same as bold, with one asterisk hidden on each side.
          getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]+matcherFromattedTEXTItalics.start(2), targetStart[0]+matcherFromattedTEXTItalics.start(2)+1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]+matcherFromattedTEXTItalics.end()-1, targetStart[0]+matcherFromattedTEXTItalics.end(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          getEditableText().setSpan(new StyleSpan(Typeface.ITALIC), targetStart[0]+matcherFromattedTEXTItalics.start(2), targetStart[0]+matcherFromattedTEXTItalics.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Images: shown in place of the Markdown
      while(matcherImageSetionSimg.find()){
        try {
          // The image pattern needs a newline before "!", so the match text starts with that
          // newline.
          String imageLine = text.substring(matcherImageSetionSimg.start(),matcherImageSetionSimg.end());
          Matcher matcherImage = Pattern.compile("(\\()(.+)(\\))").matcher(imageLine);
          String url = "";
          // Because (.+) is greedy, url ends as the text between the first '(' and the last ')' of
          // the image markup.
          while(matcherImage.find()){
            url = imageLine.substring(matcherImage.start()+1,matcherImage.end()-1);
          }
          // Logs the url with a fixed prefix.
          AppLogger.log("\u5339\u914d\u7167\u7247\u8def\u5f84:"+url, "s");
          // An empty url leaves the markup unstyled.
          if(!url.contentEquals("")){
            ImageDrawableSpan is;
            // Any url containing "http" counts as remote.
            if(url.contains("http")){
              // Remote image, loaded in the background into a placeholder
              int imgaeWidth = AppContextHolder.getScreenWidth(getContext());

              // The span is built at once around the placeholder drawable while the download task
              // runs.
              RemoteImageLoader remoteImageLoader = new RemoteImageLoader(this,getContext(),imgaeWidth);
              PlaceholderDrawable drawable_text = new PlaceholderDrawable();
              remoteImageLoader.new DownloadTask(remoteImageLoader.target, url, drawable_text).execute(remoteImageLoader.view);

              int mag = imgaeWidth/drawable_text.getIntrinsicWidth();

              is = new ImageDrawableSpan(drawable_text);
            } else {
              // Local image, scaled to 5/6 of the screen width
              Bitmap bitmap = BitmapFactory.decodeFile(url);
              if(bitmap == null) continue;

              // With a screen width of 1080 the target width is 900; a 600×400 bitmap gives mag
              // 1.5 and bounds of 900×600.
              int imgaeWidth = 5*AppContextHolder.getScreenWidth(getContext())/6;

              Drawable drawable = new BitmapDrawable(getResources(), bitmap);

              double mag = 1.0*imgaeWidth/drawable.getIntrinsicWidth();

              AppLogger.log("\u8f6c\u6362\u524d\uff1a"+drawable.getIntrinsicWidth()+"/"+drawable.getIntrinsicHeight()+"\u76ee\u6807\u9ad8\uff1a"+drawable.getIntrinsicHeight()*mag+"\u76ee\u6807\u5bbd\uff1a"+imgaeWidth, "s");

              drawable.setBounds(0, 0, imgaeWidth, (int) (drawable.getIntrinsicHeight()*mag));

              AppLogger.log("\u8f6c\u6362\u540e\uff1a"+drawable.getIntrinsicWidth()+"/"+drawable.getIntrinsicHeight(), "s");

              is = new ImageDrawableSpan(drawable);
            }

            // The span starts one past the match start, so the newline the pattern needs stays
            // outside the image.
            getEditableText().setSpan(is, targetStart[0]+matcherImageSetionSimg.start()+1, targetStart[0]+matcherImageSetionSimg.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        } catch (Exception e) {
          // A failure for one image is logged and the loop goes on to the next match.
          AppLogger.log(LineBuilder
                  .start("\u56fe\u7247").append(e.getMessage()).toString(), "s");
          e.printStackTrace();
        }
      }

      // Links
      while(matcherImageSetionLink.find()){
        try {
          // This pattern also matches the "[alt](path)" part of image markup, so that text gets
          // the link color and underline as well.
          getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(200, 109, 255)), targetStart[0]+matcherImageSetionLink.start(), targetStart[0]+matcherImageSetionLink.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          getEditableText().setSpan(new UnderlineSpan(), targetStart[0]+matcherImageSetionLink.start(), targetStart[0]+matcherImageSetionLink.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Strikethrough and checked boxes
      while(matcherImageSetionStrikethrough.find()){
        try {
          Drawable line_d = getContext().getDrawable(2131230995);
          line_d.setBounds(0, 0, 0, (int) getLineSpacingExtra());
          // When group(1) is null, the checked-box line is struck through and nothing is hidden.
          if(matcherImageSetionStrikethrough.group(1) != null) {
            getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]+matcherImageSetionStrikethrough.start(), targetStart[0]+matcherImageSetionStrikethrough.start()+2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first and last two characters of a "~~text~~" match, the tildes, are covered by
            // zero-width images.
            getEditableText().setSpan(new ImageSpan(line_d), targetStart[0]+matcherImageSetionStrikethrough.end()-2, targetStart[0]+matcherImageSetionStrikethrough.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          getEditableText().setSpan(new StrikethroughSpan(), targetStart[0]+matcherImageSetionStrikethrough.start(), targetStart[0]+matcherImageSetionStrikethrough.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Inline code
      while(matcherBackQuotes.find()){
        try {
          // The pattern needs whitespace on both sides of the backticks; the +1 and −1 leave that
          // whitespace outside the color.
          getEditableText().setSpan(new ForegroundColorSpan(Color.rgb(0xf0, 0xbf, 0x4d)),
              targetStart[0]+matcherBackQuotes.start()+1, targetStart[0]+matcherBackQuotes.end()-1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

      // Unchecked boxes
      while(matcherCheckBoxUnchecked.find()){
        try {
          // Colors the whole unchecked-box line, including any newline it starts with.
          getEditableText().setSpan(new ForegroundColorSpan(Color.RED),
              targetStart[0]+matcherCheckBoxUnchecked.start(), targetStart[0]+matcherCheckBoxUnchecked.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }

    }

    // Every pass leaves fullScan false, and nothing here sets it back to true, so only the first
    // pass can scan the whole text.
    fullScan = false;
  }



  @Override
  public void afterTextChanged(Editable editable) {
    // eventCount is shared by all four event callbacks. The first two events of any kind only
    // count it up to 2, and from then on every event goes to updateMode, so the modulo 10 never
    // wraps.
    if(eventCount>1 ){
      updateMode(2);
    } else {
      eventCount = (eventCount + 1) % 10;
    }
    // Runs after every edit, including the first two counted ones.
    applyMarkdownSpans();
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    // Same counter as afterTextChanged; records event kind 0.
    if(eventCount>1 ) {
      updateMode(0);
    } else {
      eventCount = (eventCount + 1) % 10;
    }
  }

  /**
   * For "Hello world 42" the count is 4: two words and two digits.
   */
  public int getWordStatistic() {
    String content = getEditableText().toString();
    // Each Chinese character, each English word and each digit counts once
    Pattern p = Pattern.compile("([\\u4e00-\\u9fa5])|([a-zA-Z]+)|(\\d)");
    Matcher m = p.matcher(content);
    int count = 0;
    while(m.find()){
      ++count;
    }
    return count;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The view watches its own text only while attached, and the watcher is removed again on
    // detach.
    addTextChangedListener(this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeTextChangedListener(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key-down of Enter is handled here.
    if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
      keyPressed = true;

      // The three inserts add a newline and two ideographic spaces, and returning true keeps the
      // default Enter handling from adding a second newline.
      if(writeMode) {
        // New line indented with two ideographic spaces
        getEditableText().insert(getSelectionStart(), "\n");
        getEditableText().insert(getSelectionStart(), "\u3000");
        getEditableText().insert(getSelectionStart(), "\u3000");
        return true;
      }

      // Look back through the current line for a numbered list item to continue
      int currentIndex = getSelectionStart();

      // The walk back starts at the character before the cursor; with the cursor at 0 the loop
      // does not run and the key goes to the default handling.
      currentIndex -= 1;

      // Position of the dot after the number
      int endIndex = -1;

      // A newline reached before any dot means the line has no dot before the cursor, and the key
      // goes to the default handling. Each dot found going back replaces endIndex, so it ends on
      // the first dot of the line; a dot at index 0 is skipped.
      while(currentIndex>=0){

        if(endIndex == -1 && getEditableText().toString().charAt(currentIndex)=='\n'){
          return super.onKeyDown(keyCode, event);
        }

        if(currentIndex!=0 && getEditableText().toString().charAt(currentIndex)=='.') {
          endIndex = currentIndex;
        }

        if(endIndex!=-1 && getEditableText().toString().charAt(currentIndex)=='\n') {
          // For "a\n12. milk" with the cursor at the end, the newline is at 1 and the dot at 4.
          // "12." matches, so "\n13. " is inserted at the cursor. BigInteger keeps long numbers
          // from overflowing.
          if(Pattern.matches("(\\d+)(.)",getEditableText().toString().substring(currentIndex+1,endIndex+1))){
            int index = getSelectionStart();

            String newBulletPoint = LineBuilder
                .start("\n")
                .append(new BigInteger(getEditableText().toString().substring(currentIndex+1,endIndex)).add(BigInteger.ONE).toString())
                .append(". ")
                .toString();

            getEditableText().insert(index, newBulletPoint);
            return true;

          } else{
            return super.onKeyDown(keyCode, event);
          }
        }
        // Same as above, for a list item on the first line, which has no newline before it.
        if(endIndex!=-1 && currentIndex==0) {
          if(Pattern.matches("(\\d+)(.)",getEditableText().toString().substring(currentIndex,endIndex+1))){
            int index = getSelectionStart();

            String newBulletPoint = LineBuilder
                .start("\n")
                .append(new BigInteger(getEditableText().toString().substring(currentIndex,endIndex)).add(BigInteger.ONE).toString())
                .append(". ")
                .toString();

            getEditableText().insert(index, newBulletPoint);
            return true;
          } else{
            return super.onKeyDown(keyCode, event);
          }
        }

        currentIndex--;
      }
    } else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Back only marks the key press and then takes the default handling.
      keyPressed = true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // Same counter as afterTextChanged; records event kind 3.
    if(eventCount>1 ) {
      updateMode(3);
    } else {
      eventCount = (eventCount + 1) % 10;
    }
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    if(eventCount>1 ) {
      // Same counter as afterTextChanged; records event kind 1.
      updateMode(1);
    } else {
      eventCount = (eventCount + 1) % 10;
    }
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);

    // Only a pass while fullScan is still set runs here; after that, styling comes from the
    // watcher's afterTextChanged.
    if(fullScan) {
      applyMarkdownSpans();
    }
  }

  public void setTypeMode(boolean mode){
    typeMode = mode;
    // Turning the mode on dims the whole text at once. Turning it off lays a default-color span
    // over the whole text, and the dim spans stay in place under it.
    if (mode) {
      int allTextLength = getEditableText().length();
      getEditableText().setSpan(new ForegroundColorSpan(getResources().getColor(2131099770)), 0, allTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      getEditableText().setSpan(new ForegroundColorSpan(getTextColors().getDefaultColor()), 0, getEditableText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  public void setWriteMode(boolean mode){
    writeMode = mode;
  }

  /**
   * Takes effect on the next applyMarkdownSpans pass; spans already applied stay.
   */
  public void setWYSIWYGMode(boolean mode){
    wysiwygMode = mode;
  }

  @Override
  public String toString() {
    // Returns the plain text, without spans.
    return getEditableText().toString();
  }
}
