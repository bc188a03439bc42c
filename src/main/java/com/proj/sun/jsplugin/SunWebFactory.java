/*
 * Builds JavaScript as strings and runs it in a WebViewHost through loadUrl with a javascript:
 * prefix. The scripts append fetched page HTML below the current page and manage the navigation
 * links and loading indicator around it. Private builders emit script functions that decide
 * whether an anchor is a next-page, previous-page, next-chapter or previous-chapter link by
 * comparing its innerHTML with fixed labels. Native accessors supply helper script text and base64
 * images, which are spliced in verbatim. Appended pages are div elements of class sun-node,
 * separated by img elements of class sun-inner, and the indicators are elements with ids loading
 * and errorloading. Callbacks go to window.sunHtmlProxy, whose called method names match the
 * JavascriptInterface methods of WebJsBridge.
 */
package com.proj.sun.jsplugin;

import android.content.res.Resources;

import com.proj.webview.WebViewHost;
import com.proj.sun.app.SunApp;
import com.rlk.phoenix.R;

/**
 * All members are static. The public entry points return silently when the web view or content
 * argument is null, and any exception from loadUrl ends the method, so later commands in that
 * method are not sent.
 */
public class SunWebFactory {
    /**
     * Returns script that creates the loading elements without attaching them: a div with id
     * loading, a loading image, a localized text node and a cancel image. Callers append the
     * statements that insert and fill the div.
     */
    private static String buildLoadingScript() {
        String loadinggif = getloadImgBase64();
        String loadcancel = getCancelImgBase64();
        StringBuffer sb = new StringBuffer();
        sb.append(" var newloadingNode=document.createElement(\"div\");");
        sb.append("newloadingNode.id=\"loading\" ;");
        // The image data from getloadImgBase64 is spliced between quotes as the img src, padded
        // with a space on each side.
        sb.append(" var imgLodingNode=document.createElement(\"img\");imgLodingNode.src=\" ");
        sb.append(loadinggif);
        sb.append(" \" ; imgLodingNode.style=\"width:24px; height:24px; vertical-align:middle; margin-right: 10px; margin-left: 10px; \";  ");
        sb.append("var newloadingTxtNode=document.createTextNode(\"");
        // The localized nextpage_loadinginfor text becomes the loading message inside a
        // double-quoted script literal.
        sb.append(getAppResources().getString(R.string.nextpage_loadinginfor));
        sb.append("\"); ");
        sb.append("var imgCancelNode=document.createElement(\"img\");imgCancelNode.src=\" ");
        sb.append(loadcancel);
        // Tapping the cancel image calls window.sunHtmlProxy.cancelPreloadByJs, a name WebJsBridge
        // exposes.
        sb.append(" \" ; imgCancelNode.style=\"width:24px; height:24px; vertical-align:middle; margin-right: 10px; margin-left: 10px; \"; imgCancelNode.onclick= function(){window.sunHtmlProxy.cancelPreloadByJs()}; ");
        return sb.toString();

    }

    /**
     * Builds a two-character label by casting each fixed int code to char. It is one of the texts
     * NodeHasLast accepts exactly.
     */
    private static String getLastLabelA() {
        int[] array = new int[]{19978, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        return builder.toString();
    }

    /**
     * Three-character variant built the same way, also matched exactly by NodeHasLast.
     */
    private static String getLastLabelB() {
        int[] array = new int[]{21069, 19968, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        return builder.toString();
    }

    /**
     * Another two-character variant built the same way for NodeHasLast.
     */
    private static String getLastLabelC() {
        int[] array = new int[]{21069, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        return builder.toString();
    }

    /**
     * Returns the source of a script function NodeHasLast(inputNode). It is true when the node's
     * innerHTML equals, or for some entries ends with, one of the previous-page labels assembled
     * below, and false for a null node or null innerHTML.
     */
    private static String buildNodeHasLastScript() {
        Resources res = getAppResources();

        // The first label is built inline from three char codes and is the base for the padded and
        // prefixed forms below.
        int[] array = new int[]{19978, 19968, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        String lastlabel1 = builder.toString();
        String lastlabel2 = getLastLabelA();
        String lastlabel3 = getLastLabelB();
        String lastlabel4 = getLastLabelC();
        // lastlabel5 to lastlabel8 append two spaces, so anchors whose text carries those trailing
        // spaces still match exactly.
        String lastlabel5 = lastlabel1 + "  ";
        String lastlabel6 = lastlabel2 + "  ";
        String lastlabel7 = lastlabel3 + "  ";
        String lastlabel8 = lastlabel4 + "  ";
        // Prefixed forms: an escaped less-than entity, a non-breaking space entity and a literal
        // greater-than sign. The last two are used as endWith arguments rather than exact matches.
        String lastlabel9 = "&lt;" + lastlabel1;
        String lastlabel10 = "&nbsp;" + lastlabel1;
        String lastlabel11 = ">" + lastlabel1;


        StringBuffer sb = new StringBuffer();
        sb.append(" function NodeHasLast(inputNode)  { ");
        sb.append(" if (inputNode == null || inputNode.innerHTML == null) { return false;  }  ");

        // Comparisons use ==, so an exact innerHTML match is needed; a label wrapped in extra
        // markup or whitespace not listed here does not match.
        sb.append(" if(inputNode.innerHTML == \"");
        sb.append(lastlabel1);
        sb.append("\"  ");
        sb.append(" || inputNode.innerHTML == \"");
        sb.append(lastlabel2);
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel3);
        sb.append("\"  ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel4);
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel5);
        sb.append("\"  ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel6);
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel7);
        sb.append("\"  ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel8);
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append(lastlabel9);
        sb.append("\" ");
        // Each endWith call passes the label first and the node's innerHTML second. Every command
        // that includes this function also includes the getEndsWithStr text.
        sb.append(" || " + " endWith(\"&nbsp;Prev\",inputNode.innerHTML) == true ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append("&lt;" + lastlabel1);
        sb.append("\" ");
        sb.append(" || " + " endWith(\"");
        sb.append(lastlabel10);

        sb.append("\",inputNode.innerHTML) == true ");

        sb.append(" ||  endWith(\"");
        sb.append(lastlabel11);

        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        // English previous-page texts follow, all compared exactly, ending with the bare escaped
        // less-than entity.
        sb.append("Previous");
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append("Prev");
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append("Last");
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append("Previous Page");
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append("Prev Page");
        sb.append("\" ");
        sb.append(" || " + " inputNode.innerHTML == \"");
        sb.append("Last Page");
        sb.append("\" ");
        sb.append(" ||  inputNode.innerHTML ==  \"&lt;\" ");
        sb.append(")");
        sb.append(" { return true;  }");
        sb.append(" else ");
        sb.append(" { return false;  } " + " }");


        return sb.toString();

    }

    /**
     * Two-character next-page label built from fixed char codes, matched exactly.
     */
    private static String getNextLabelA() {
        int[] array = new int[]{19979, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        return builder.toString();
    }

    /**
     * Three-character label with one trailing space appended, for anchors whose text ends in a
     * space.
     */
    private static String getNextLabelB() {
        int[] array = new int[]{19979, 19968, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        builder.append(" ");
        return builder.toString();
    }

    /**
     * Two-character label plus one trailing space.
     */
    private static String getNextLabelC() {
        int[] array = new int[]{19979, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        builder.append(" ");
        return builder.toString();
    }

    /**
     * Returns the source of NodeHasNext(inputNode). It is true when innerHTML exactly equals one
     * of the next-page labels or passes a startWith test against one of the listed prefixes, and
     * false for a null node or innerHTML.
     */
    private static String buildNodeHasNextScript() {
        int[] array = new int[]{19979, 19968, 39029};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        String nextlabel1 = builder.toString();
        String nextlabel2 = getNextLabelA();
        String nextlabel3 = getNextLabelB();
        // Adds a space and a right double angle quote after the base label.
        String nextlabel4 = nextlabel1 + " »";
        String nextlabel5 = getNextLabelC();
        // Base label followed by the escaped greater-than entity, as innerHTML serializes a
        // literal greater-than sign.
        String nextlabel6 = nextlabel1 + "&gt;";
        String nextlabel7 = nextlabel1 + "&gt;";

        // The prefix has no closing semicolon, so it is also a prefix of text where the label is
        // followed by the full &nbsp; entity.
        String nextlabel8 = nextlabel1 + "&nbsp";
        // A label followed by a literal less-than sign is what innerHTML holds when the text is
        // directly followed by a child element, such as an image.
        String nextlabel9 = nextlabel1 + "<";
        StringBuffer sb = new StringBuffer();
        sb.append(" function NodeHasNext(inputNode)  { ");
        sb.append(" if (inputNode == null || inputNode.innerHTML == null) { return false;  }  ");

        sb.append(" if(inputNode.innerHTML == \"");
        sb.append(nextlabel1);
        sb.append("\"  ");
        sb.append(" " + " || " + " inputNode.innerHTML == \"");
        sb.append(nextlabel2);
        sb.append("\" ");
        sb.append(" " + " || " + " inputNode.innerHTML == \"");
        sb.append(nextlabel3);
        sb.append("\" ");
        sb.append(" " + "  || " + " inputNode.innerHTML == \"");
        sb.append(nextlabel4);
        sb.append("\"  ");
        sb.append(" " + " || " + " inputNode.innerHTML == \"");
        sb.append(nextlabel5);
        sb.append("\" ");
        sb.append(" " + " || " + " inputNode.innerHTML == \"");
        sb.append(nextlabel6);
        sb.append("\" ");//gt符
        sb.append(" " + "  || " + " inputNode.innerHTML == \"");
        sb.append(nextlabel7);
        sb.append("\" ");//gt符
        //&nbsp;
        sb.append(" " + "  || " + " startWith(\"");
        sb.append(nextlabel8);

        sb.append("\",inputNode.innerHTML) == true ");  //&nbsp;
        //<
        sb.append(" " + "  || " + " startWith(\"");
        sb.append(nextlabel9);

        sb.append("\",inputNode.innerHTML) == true ");//文字加<符
        sb.append(" " + "  || " + " startWith(\"");
        // English forms: the Next&nbsp prefix, then the exact texts Next and Next Page.
        sb.append("Next&nbsp");

        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" " + " || " + " inputNode.innerHTML == \"");
        sb.append("Next");
        sb.append("\" ");
        sb.append(" " + " || " + " inputNode.innerHTML == \"");
        sb.append("Next Page");
        sb.append("\" ");

        sb.append(")");  //以上括号为if判断条件的括号
        sb.append(" { return true;  }");
        sb.append(" else ");
        sb.append(" { return false;  } " + " }");


        return sb.toString();

    }

    /**
     * Two-character previous-chapter label built from fixed char codes.
     */
    private static String getLastChapterLabel() {
        int[] array = new int[]{19978, 31456};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        return builder.toString();
    }

    /**
     * Returns the source of NodeHasLastChapter(inputNode), which passes two char-code labels and
     * the English Last Chapter to startWith, each before the node's innerHTML. Null input gives
     * false.
     */
    private static String buildNodeHasLastChapterScript() {
        int[] array = new int[]{19978, 19968, 31456};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        String lastlabel1 = builder.toString();
        StringBuffer sb = new StringBuffer();
        sb.append(" function NodeHasLastChapter(inputNode)  { ");
        sb.append(" if (inputNode == null || inputNode.innerHTML == null) { return false;  }  ");
        sb.append(" if( ");
        sb.append(" startWith(\"");
        sb.append(lastlabel1);

        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" || ");
        sb.append(" startWith(\"");
        sb.append(getLastChapterLabel());
        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" || ");
        sb.append(" startWith(\"Last Chapter");
        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" ) ");  //以上括号为if判断条件的括号
        sb.append(" { return true;  }");
        sb.append(" else ");
        sb.append(" { return false;  } " + " }");

        return sb.toString();
    }

    /**
     * Two-character next-chapter label built from fixed char codes.
     */
    private static String getNextChapterLabel() {
        int[] array = new int[]{19979, 31456};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        return builder.toString();
    }

    /**
     * Returns the source of NodeHasNextChapter(inputNode), passing two char-code labels and Next
     * Chapter to startWith with the innerHTML. Null input gives false.
     */
    private static String buildNodeHasNextChapterScript() {
        int[] array = new int[]{19979, 19968, 31456};
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < array.length; ++i) {
            builder.append((char) array[i]);
        }
        String nextlabel1 = builder.toString();
        StringBuffer sb = new StringBuffer();
        sb.append(" function NodeHasNextChapter(inputNode)  { ");
        sb.append(" if (inputNode == null || inputNode.innerHTML == null) { return false;  }  ");
        sb.append(" if( ");
        sb.append(" startWith(\"");
        sb.append(nextlabel1);
        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" || ");
        sb.append(" startWith(\"");
        sb.append(getNextChapterLabel());
        sb.append("\",inputNode.innerHTML) == true ");
        sb.append(" || ");
        sb.append(" startWith(\"");
        sb.append("Next Chapter");
        sb.append("\",inputNode.innerHTML) == true ");

        sb.append(" ) ");  //以上括号为if判断条件的括号
        sb.append(" { return true;  }");
        sb.append(" else ");
        sb.append(" { return false;  } " + " }");

        return sb.toString();
    }

    /**
     * Native accessors return script text that is spliced verbatim into the commands.
     * getInsertAfterStr is placed ahead of every command body that calls insertAfter.
     */
    private static native String getInsertAfterStr();

    /**
     * Its text runs in the initial-load branch, right after nodeobj is set to the matched anchor
     * and before the paragraph-sibling check.
     */
    private static native String getCurrentDivStr();

    /**
     * Each command that includes NodeHasNext or the chapter functions also includes this text,
     * because those functions call startWith.
     */
    private static native String getStartsWithStr();

    private static native String getEndsWithStr();

    /**
     * The ChildIs scripts are appended beside the matching NodeHas builder, and each anchor test
     * calls both with an OR.
     */
    private static native String getChildIsNextStr();

    private static native String getChildIsLastStr();

    private static native String getChildIsNextChapterStr();

    private static native String getChildIsLastChapterStr();

    /**
     * Base64 image accessors; the results become img src values for the loading, separator, reload
     * and cancel images respectively.
     */
    private static native String getloadImgBase64();

    private static native String getInnerImgBase64();

    private static native String getReloadImgBase64();

    private static native String getCancelImgBase64();

    /**
     * Localized strings are read from the resources of the context returned by SunApp.getContext.
     */
    private static Resources getAppResources() {
        return SunApp.getContext().getResources();
    }

    /**
     * Replaces the last sun-node div with new HTML, then reports that div's top offset through
     * script callbacks. When no sun-node div exists, neither command changes anything.
     */
    public static void insertContentNode(WebViewHost webview, String strNewInnerHTML) {
        if (strNewInnerHTML == null || webview == null) {
            return;
        }
        // Escapes the HTML so it fits inside a one-line double-quoted script literal. For a"b\c
        // the result is a\"b\\c. Backslashes are doubled first so the backslashes added before
        // quotes are not doubled again.
        String formatStr = strNewInnerHTML.replace("\\", "\\\\").replaceAll("\"", "\\\\\"").replaceAll("\r", "").replaceAll("\n", "");

        StringBuffer akjPre = new StringBuffer();
        akjPre.append("javascript:");
        akjPre.append(getInsertAfterStr());
        // The new div gets class sun-node so later commands find it as the last appended page.
        akjPre.append("var newNode=document.createElement(\"div\");newNode.className=\"sun-node\";newNode.innerHTML=\"");
        akjPre.append(formatStr);
        akjPre.append("\" ; var sunNodeList = document.getElementsByClassName(\"sun-node\"); ");
        akjPre.append(" if(sunNodeList.length>0) ");
        akjPre.append(" { var content_node = sunNodeList[sunNodeList.length-1]; ");
        // The new div is inserted after the old one before the old one is removed, so it keeps the
        // same position in the page.
        akjPre.append(" insertAfter(newNode,content_node); ");
        akjPre.append(" content_node.parentNode.removeChild(content_node); ");
        akjPre.append(" } ");
        String jsCMDStr = akjPre.toString();

        // If loadUrl throws, the method returns at once and the position report below is not sent.
        try {
            webview.loadUrl(jsCMDStr);
        } catch (Exception e) {
            return;
        }

        akjPre.setLength(0); //清空
        akjPre.append("javascript:");
        akjPre.append("var sunNodeList = document.getElementsByClassName(\"sun-node\"); ");
        akjPre.append(" if(sunNodeList.length>0) ");
        // The offsetTop of the last sun-node goes through setNextPosByJs, which WebJsBridge parses
        // with Integer.parseInt; RefreshNextPageUrlByJs is called right after.
        akjPre.append(" { var pos = sunNodeList[sunNodeList.length-1].offsetTop; ");
        akjPre.append(" window.sunHtmlProxy.setNextPosByJs(pos); ");
        akjPre.append(" window.sunHtmlProxy.RefreshNextPageUrlByJs(); ");
        akjPre.append(" } ");
        String jsCMDStr2 = akjPre.toString();

        try {
            webview.loadUrl(jsCMDStr2);
        } catch (Exception e) {
            return;
        }

    }


    /**
     * Appends a page of HTML below the current content with three loadUrl commands. The first
     * inserts the separator image, the new sun-node and optionally the loading element. The second
     * reports the new node's offset. The third hides the anchors recognised as navigation links.
     * loading selects whether the loading element is built and inserted.
     */
    public static void insertPageWithLoading(WebViewHost webview, String strNewInnerHTML, boolean loading) {
        if (strNewInnerHTML == null || webview == null) {
            return;
        }
        // Width of the separator image; it stays at 95% of its container unless the case below
        // applies.
        String imgwidth = "95%";

        // on these sites the separator image is made slightly narrower than the view
        if (null != webview && null != webview.getUrl()) {
            String url = webview.getUrl();
            // On URLs containing either host fragment, a positive engine content width W gives
            // W-10 pixels; for W=360 the width is 350px. A width of zero or less keeps 95%.
            if (url.contains(".hongxiu.") || url.contains(".mmb.")) {
                String timeOutstr;

                int width = webview.getEngineContentWidth();
                if (width > 0) {
                    timeOutstr = Integer.toString(width - 10);
                    imgwidth = timeOutstr + "px";
                }

            }
        }

        // These default to a single space, so the command stays valid script when loading is
        // false.
        String loadingStr = " ";
        String loadingStr7 = " ";
        String loadingStr8 = " ";

        if (loading == true) {
            StringBuffer sb6 = new StringBuffer();
            sb6.append(" ");
            sb6.append(buildLoadingScript());
            loadingStr = sb6.toString();

            sb6.setLength(0);
            // These statements place the loading div right after the new content and fill it. They
            // rely on variables that loadingStr declares earlier in the same command.
            sb6.append("  insertAfter(newloadingNode,newNode);  ");
            sb6.append(" newloadingNode.appendChild(imgLodingNode); ");
            sb6.append("newloadingNode.appendChild(newloadingTxtNode); ");  //加载文案
            sb6.append("newloadingNode.appendChild(imgCancelNode); ");


            loadingStr7 = sb6.toString();

            // The same statements again, for the initial-load branch.
            sb6.setLength(0);
            sb6.append("  insertAfter(newloadingNode,newNode); ");
            sb6.append(" newloadingNode.appendChild(imgLodingNode); ");
            sb6.append("newloadingNode.appendChild(newloadingTxtNode); ");  //加载文案
            sb6.append("newloadingNode.appendChild(imgCancelNode); ");
            loadingStr8 = sb6.toString();

        }

        // Same escaping as insertContentNode: backslashes are doubled first, then quotes are
        // escaped and CR and LF removed.
        String content = strNewInnerHTML.replace("\\", "\\\\").replaceAll("\"", "\\\\\"").replaceAll("\r", "").replaceAll("\n", "");
        String innerImg = getInnerImgBase64();

        StringBuffer akjPre = new StringBuffer();
        akjPre.append("javascript:");
        // Helper and classifier scripts are placed ahead of the command body that calls them.
        akjPre.append(getStartsWithStr());
        akjPre.append(buildNodeHasNextScript());
        akjPre.append(getChildIsNextStr());
        akjPre.append(buildNodeHasNextChapterScript());
        akjPre.append(getChildIsNextChapterStr());
        akjPre.append(getInsertAfterStr());
        // Any loading element left from an earlier insert is removed, so the new one does not
        // duplicate the id.
        akjPre.append("var loadingNode =  document.getElementById(\"loading\"); ");
        akjPre.append(" if (loadingNode!=null)  ");
        akjPre.append(" { ");
        akjPre.append(" loadingNode.parentNode.removeChild(loadingNode); ");
        akjPre.append(" } ");
        // The separator image gets class sun-inner so showNavigationLinks can remove it later. It
        // has a fixed 20px height and the width chosen above.
        akjPre.append("var imgNode=document.createElement(\"img\");imgNode.src=\" ");
        akjPre.append(innerImg);

        akjPre.append(" \" ; imgNode.className=\"sun-inner\";imgNode.setAttribute('style','clear:both;border:1px solid #fff;height:20px;");
        akjPre.append("width:");
        akjPre.append(imgwidth);
        akjPre.append("'); ");

        // The escaped content is wrapped in a space on each side inside the innerHTML literal.
        akjPre.append("var newNode=document.createElement(\"div\");newNode.className=\"sun-node\";newNode.innerHTML=\" ");
        akjPre.append(content);
        akjPre.append(" \" ; ");
        akjPre.append(loadingStr);
        akjPre.append("var sunNodeList = document.getElementsByClassName(\"sun-node\"); ");
        // Later pages: when a sun-node exists, the separator and then the new node go after the
        // last one.
        akjPre.append(" if(sunNodeList.length>0) ");
        akjPre.append(" { var content_node = sunNodeList[sunNodeList.length-1]; ");
        akjPre.append(" insertAfter(imgNode,content_node); ");
        akjPre.append(" insertAfter(newNode,imgNode); ");//Test insert img
        akjPre.append(loadingStr7);
        akjPre.append(" } ");

        // First page: there is no sun-node yet, so the insertion point is an anchor on the page
        // itself.
        akjPre.append(" else ");  //初次载入
        akjPre.append(" { var nodeList = document.getElementsByTagName(\"a\");");
        akjPre.append("var k=-1;var i=0;");
        // The loop has no break, so k ends as the index of the last matching anchor; for matches
        // at 3 and 17, k is 17.
        akjPre.append("for ( i=0;i<nodeList.length;i++) ");
        akjPre.append(" {   ");
        akjPre.append(" if(NodeHasNext(nodeList.item(i))==true ");
        akjPre.append(" || ChildIsNext(nodeList.item(i))==true ");
        akjPre.append(" )   ");
        akjPre.append(" {k = i; ");
        akjPre.append(" } ");
        akjPre.append(" } ");//end for next
        // Next-chapter anchors are tried only when no next-page anchor was found.
        akjPre.append("if (k==-1)");
        akjPre.append("{");
        akjPre.append("for ( i=0;i<nodeList.length;i++) ");
        akjPre.append(" {   ");
        akjPre.append(" if(NodeHasNextChapter(nodeList.item(i))==true ");
        akjPre.append(" || ChildIsNextChapter(nodeList.item(i))==true ");
        akjPre.append(" )   ");
        akjPre.append(" {k = i; ");
        akjPre.append(" } ");
        akjPre.append(" } ");//end for chapter
        akjPre.append("} ");
        // With no match in either pass, k stays -1 and nothing is inserted.
        akjPre.append("if(k!=-1)");  //初始化后或前进
        akjPre.append(" {   ");
        akjPre.append(" var nodeobj= nodeList.item(k);");
        akjPre.append(getCurrentDivStr());
        // If the anchor is directly followed by a paragraph element, insertion moves past that
        // paragraph.
        akjPre.append("if(nodeobj.nextSibling!=null && nodeobj.nextSibling.tagName == \"P\"){nodeobj =nodeobj.nextSibling ;} ");
        akjPre.append(" insertAfter(imgNode,nodeobj); ");//Test insert img
        akjPre.append(" insertAfter(newNode,imgNode); ");//Test insert img
        akjPre.append(loadingStr8);
        akjPre.append(" } ");
        akjPre.append(" } ");//end else

        String jsCMDStr = akjPre.toString();


        // Each later command runs only if the previous loadUrl call did not throw.
        try {
            webview.loadUrl(jsCMDStr);   //1、载入

        } catch (Exception e) {
            return;
        }

        akjPre.setLength(0); //清空
        akjPre.append("javascript:");
        akjPre.append("var sunNodeList = document.getElementsByClassName(\"sun-node\"); ");
        akjPre.append(" if(sunNodeList.length>0) ");
        // Reports the offsetTop of the new last sun-node through setNextPosByJs; unlike
        // insertContentNode, no refresh callback follows.
        akjPre.append(" { var pos = sunNodeList[sunNodeList.length-1].offsetTop; ");
        akjPre.append(" window.sunHtmlProxy.setNextPosByJs(pos); ");
        akjPre.append(" } ");
        String jsCMDStr2 = akjPre.toString();

        try {
            webview.loadUrl(jsCMDStr2);  //2、载入成为链接

        } catch (Exception e) {
            return;
        }

        // The third command carries its own copies of all helper and classifier scripts, including
        // the previous-page and previous-chapter ones.
        akjPre.setLength(0); //清空
        akjPre.append("javascript:");
        akjPre.append(getStartsWithStr());
        akjPre.append(buildNodeHasNextScript());
        akjPre.append(getChildIsNextStr());
        akjPre.append(buildNodeHasNextChapterScript());
        akjPre.append(getChildIsNextChapterStr());
        akjPre.append(getEndsWithStr());
        akjPre.append(buildNodeHasLastScript());
        akjPre.append(getChildIsLastStr());
        akjPre.append(buildNodeHasLastChapterScript());
        akjPre.append(getChildIsLastChapterStr());

        akjPre.append("var nodeList = document.getElementsByTagName(\"a\"); ");
        akjPre.append("var i;var nodeobj;");
        akjPre.append("var hasnext=false;");
        akjPre.append("var haslast=false;");
        akjPre.append("for ( i=0;i<nodeList.length;i++) ");
        akjPre.append(" {   ");
        akjPre.append(" if(NodeHasNext(nodeList.item(i))==true ");
        akjPre.append(" || ChildIsNext(nodeList.item(i))==true ");
        akjPre.append(" )   ");
        // Every anchor that passes the next-page tests is hidden, and hasnext records whether any
        // did.
        akjPre.append(" {nodeobj= nodeList.item(i);nodeobj.style.display=\"none\";hasnext=true;} ");
        akjPre.append(" } ");//end for next
        // Next-chapter anchors are hidden only if no next-page anchor matched; the previous-page
        // passes below work the same way.
        akjPre.append("if(hasnext==false) ");
        akjPre.append("{for ( i=0;i<nodeList.length;i++) ");
        akjPre.append(" {   ");
        akjPre.append(" if(NodeHasNextChapter(nodeList.item(i))==true ");
        akjPre.append(" || ChildIsNextChapter(nodeList.item(i))==true ");
        akjPre.append(" )   ");
        akjPre.append(" {nodeobj= nodeList.item(i);nodeobj.style.display=\"none\";} ");
        akjPre.append(" }  ");  //end for next chapter
        akjPre.append("} ");

        akjPre.append("for ( i=0;i<nodeList.length;i++) ");
        akjPre.append(" {   ");
        akjPre.append(" if(NodeHasLast(nodeList.item(i))==true ");
        akjPre.append(" || ChildIsLast(nodeList.item(i))==true ");
        akjPre.append(" )   ");
        akjPre.append(" {nodeobj= nodeList.item(i);nodeobj.style.display=\"none\";haslast=true;} ");
        akjPre.append(" } ");
        akjPre.append("if(haslast==false) ");  //末章
        akjPre.append("{for ( i=0;i<nodeList.length;i++) ");
        akjPre.append(" {   ");
        akjPre.append(" if(NodeHasLastChapter(nodeList.item(i))==true ");
        akjPre.append(" || ChildIsLastChapter(nodeList.item(i))==true ");
        akjPre.append(" )   ");
        akjPre.append(" {nodeobj= nodeList.item(i);nodeobj.style.display=\"none\";} ");
        akjPre.append(" }  ");  //end 末章
        akjPre.append("} ");


        String jsCMDStr3 = akjPre.toString();

        try {
            webview.loadUrl(jsCMDStr3); //3、隐藏所有上下页链接


        } catch (Exception e) {
            return;
        }


    }

    /**
     * Undoes the page merging. It removes the loading and error elements, the sun-inner images and
     * the sun-node divs. It then unhides the first next-page anchor, or else the first
     * next-chapter one, and passes its href to a prefetch callback. Finally it unhides the
     * previous-page anchors, or else the previous-chapter ones.
     */
    public static void showNavigationLinks(WebViewHost webview) {
        if (webview == null) {
            return;
        }
        StringBuffer jsPartNavigateNode = new StringBuffer();
        jsPartNavigateNode.append("javascript:");
        jsPartNavigateNode.append(getStartsWithStr());
        jsPartNavigateNode.append(buildNodeHasNextScript());
        jsPartNavigateNode.append(getChildIsNextStr());
        jsPartNavigateNode.append(buildNodeHasLastScript());
        jsPartNavigateNode.append(getChildIsLastStr());
        jsPartNavigateNode.append(buildNodeHasNextChapterScript());
        jsPartNavigateNode.append(getChildIsNextChapterStr());
        jsPartNavigateNode.append(buildNodeHasLastChapterScript());
        jsPartNavigateNode.append(getChildIsLastChapterStr());
        jsPartNavigateNode.append(getEndsWithStr());
        // Both indicator elements are removed, whichever one is present.
        jsPartNavigateNode.append("var i;var len;var loadingNode =  document.getElementById(\"loading\");  if (loadingNode!=null) { loadingNode.parentNode.removeChild(loadingNode);  }  ");
        jsPartNavigateNode.append("var errorloadingNode =  document.getElementById(\"errorloading\");  if (errorloadingNode!=null) { errorloadingNode.parentNode.removeChild(errorloadingNode);  }  ");
        // getElementsByClassName returns a live collection that shrinks as nodes are removed. The
        // loop therefore takes item(0) each time and counts up to the length read beforehand.
        jsPartNavigateNode.append("var sunInnerList = document.getElementsByClassName(\"sun-inner\"); len = 0;len = sunInnerList.length; if(len>0) ");
        jsPartNavigateNode.append(" { for ( i=0;i<len;i++) { ");
        jsPartNavigateNode.append(" var internalnode = sunInnerList.item(0); ");
        jsPartNavigateNode.append(" if(internalnode.parentNode!=null) { ");
        jsPartNavigateNode.append(" internalnode.parentNode.removeChild(internalnode); ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append(" } ");//end sun inner for
        jsPartNavigateNode.append(" } ");
        // The same live-collection pattern is used for the appended sun-node divs.
        jsPartNavigateNode.append("var sunNodeList = document.getElementsByClassName(\"sun-node\"); len = 0;len = sunNodeList.length; if(len>0)");
        jsPartNavigateNode.append(" { for (i=0;i<len;i++) { ");
        jsPartNavigateNode.append(" var content_node = sunNodeList.item(0); ");
        jsPartNavigateNode.append(" if(content_node.parentNode!=null) { ");
        jsPartNavigateNode.append(" content_node.parentNode.removeChild(content_node); ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append("var nodeList = document.getElementsByTagName(\"a\");var nodeobj;");
        jsPartNavigateNode.append("var findnext=false;");
        jsPartNavigateNode.append("var substr;var str;");
        //处理下一页
        jsPartNavigateNode.append("for ( i=0;i<nodeList.length;i++)  ");
        jsPartNavigateNode.append(" {   ");
        jsPartNavigateNode.append(" if(NodeHasNext(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" || ChildIsNext(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" )   ");
        // Setting display to an empty string drops the inline none that insertPageWithLoading set.
        jsPartNavigateNode.append(" {nodeobj= nodeList.item(i);nodeobj.style.display=\"\";");
        // The first ten characters of href are compared with javascript, so script-only links are
        // shown but not prefetched; other hrefs go to prefectchNextPageByJs.
        jsPartNavigateNode.append("str= nodeobj.href;substr = str.substr(0,10);if(substr!=\"javascript\")  ");
        jsPartNavigateNode.append(" { window.sunHtmlProxy.prefectchNextPageByJs(str);}");
        // break keeps this to the first matching anchor, unlike the hiding passes in
        // insertPageWithLoading, which touch every match.
        jsPartNavigateNode.append("findnext=true;break;  ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append(" } ");//end  for next
        // The next-chapter pass runs only when no next-page anchor was found, and it also stops at
        // the first match.
        jsPartNavigateNode.append("if(findnext==false) {");
        jsPartNavigateNode.append(" for ( i=0;i<nodeList.length;i++) {  ");
        jsPartNavigateNode.append(" if(NodeHasNextChapter(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" || ChildIsNextChapter(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" )   ");
        jsPartNavigateNode.append(" {nodeobj= nodeList.item(i);nodeobj.style.display=\"\";");
        jsPartNavigateNode.append("str= nodeobj.href;substr = str.substr(0,10);if(substr!=\"javascript\")  ");
        jsPartNavigateNode.append(" { window.sunHtmlProxy.prefectchNextPageByJs(str);}");
        jsPartNavigateNode.append(" break; ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append(" } ");
        jsPartNavigateNode.append(" } ");

        //处理上一页
        jsPartNavigateNode.append("var findlast=false;");
        // Every previous-page anchor is unhidden with no break, and none of them triggers a
        // prefetch.
        jsPartNavigateNode.append("for ( i=0;i<nodeList.length;i++)  ");
        jsPartNavigateNode.append(" {   ");
        jsPartNavigateNode.append(" if(NodeHasLast(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" || ChildIsLast(nodeList.item(i))==true ");

        jsPartNavigateNode.append(" ) ");
        jsPartNavigateNode.append(" { nodeobj= nodeList.item(i);nodeobj.style.display=\"\";");
        jsPartNavigateNode.append("findlast=true;} ");
        jsPartNavigateNode.append(" } ");//end for last
        // Previous-chapter anchors are unhidden only when no previous-page anchor matched.
        jsPartNavigateNode.append("if(findlast==false) {");  //末章
        jsPartNavigateNode.append("for ( i=0;i<nodeList.length;i++)  ");
        jsPartNavigateNode.append(" {   ");
        jsPartNavigateNode.append(" if(NodeHasLastChapter(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" || ChildIsLastChapter(nodeList.item(i))==true ");
        jsPartNavigateNode.append(" ) ");
        jsPartNavigateNode.append(" { nodeobj= nodeList.item(i);nodeobj.style.display=\"\";");
        jsPartNavigateNode.append(" }");
        jsPartNavigateNode.append(" }"); //end for last chapter
        jsPartNavigateNode.append(" } "); //end if for 末章

        String jsCMDStr5 = jsPartNavigateNode.toString();

        try {
            webview.loadUrl(jsCMDStr5);

        } catch (Exception e) {
            return;
        }

    }

    /**
     * Replaces the loading element, if present, with an errorloading div holding localized error
     * text and a reload image. With no loading element, nothing changes.
     */
    public static void showLoadError(WebViewHost webview) {
        if (webview == null) {
            return;
        }
        String reloadStr = getReloadImgBase64();
        StringBuffer jsPartCMDAkj = new StringBuffer();
        jsPartCMDAkj.append("javascript:");
        jsPartCMDAkj.append("var loadingNode =  document.getElementById(\"loading\"); ");
        jsPartCMDAkj.append(" if (loadingNode!=null)  ");
        jsPartCMDAkj.append(" { ");
        jsPartCMDAkj.append("var newloadingErrorNode=document.createElement(\"div\");newloadingErrorNode.id=\"errorloading\" ; ");
        jsPartCMDAkj.append(" var newloadingErrorTxtNode=document.createTextNode(\"");
        jsPartCMDAkj.append(getAppResources().getString(R.string.nextpage_loading_error_infor));
        jsPartCMDAkj.append("\"); ");
        jsPartCMDAkj.append("var imgRelaodNode=document.createElement(\"img\");imgRelaodNode.src=\" ");
        jsPartCMDAkj.append(reloadStr);
        // Tapping the reload image calls window.sunHtmlProxy.RePreloadByJs.
        jsPartCMDAkj.append(" \" ; imgRelaodNode.style=\"width:24px; height:24px; vertical-align:middle; margin-right: 10px; margin-left: 10px; \"; imgRelaodNode.onclick= function(){window.sunHtmlProxy.RePreloadByJs()}; ");

        // The error div is inserted before the loading div is removed, so it takes the same place;
        // its children are appended afterwards through the kept references.
        jsPartCMDAkj.append(" loadingNode.parentNode.insertBefore(newloadingErrorNode,loadingNode); ");
        jsPartCMDAkj.append(" loadingNode.parentNode.removeChild(loadingNode); ");

        jsPartCMDAkj.append(" newloadingErrorNode.appendChild(newloadingErrorTxtNode); ");
        jsPartCMDAkj.append(" newloadingErrorNode.appendChild(imgRelaodNode); ");
        jsPartCMDAkj.append(" } ");
        String jsCMDStr = jsPartCMDAkj.toString();

        try {
            webview.loadUrl(jsCMDStr);   //1、载入

        } catch (Exception e) {
            return;
        }

    }

    /**
     * Reverses showLoadError. If an errorloading div exists, a fresh loading div is placed right
     * after it and filled, and the error div is removed. Otherwise the created loading elements
     * are never attached.
     */
    public static void restoreLoadingNode(WebViewHost webview) {
        if (webview == null) {
            return;
        }
        StringBuffer jsPartCMDAkj = new StringBuffer();
        jsPartCMDAkj.append("javascript:");
        jsPartCMDAkj.append(buildLoadingScript());
        jsPartCMDAkj.append("var newloadingErrorNode =  document.getElementById(\"errorloading\"); ");
        jsPartCMDAkj.append(" if (newloadingErrorNode!=null)  ");
        jsPartCMDAkj.append(" { ");
        // insertBefore with nextSibling puts the node right after the error div, and appends it at
        // the end of the parent when nextSibling is null.
        jsPartCMDAkj.append(" newloadingErrorNode.parentNode.insertBefore(newloadingNode,newloadingErrorNode.nextSibling);");

        jsPartCMDAkj.append("newloadingNode.appendChild(imgLodingNode); ");
        jsPartCMDAkj.append("newloadingNode.appendChild(newloadingTxtNode); ");  //加载文案
        jsPartCMDAkj.append("newloadingNode.appendChild(imgCancelNode); ");
        jsPartCMDAkj.append(" newloadingErrorNode.parentNode.removeChild(newloadingErrorNode); ");
        jsPartCMDAkj.append(" } ");
        String jsCMDStr = jsPartCMDAkj.toString();

        try {
            webview.loadUrl(jsCMDStr);   //1、载入

        } catch (Exception e) {
            return;
        }

    }
}
