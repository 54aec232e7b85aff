/*
 * Reads the information.xml that comes with a video wallpaper and passes its settings to the
 * engine, and writes the music-switch state back into such a file. parse walks the pull-parser
 * events and remembers the last start tag, so each text event is matched against it. It hands
 * subtype and blur values to the engine as it meets them, and collects play style and the two
 * music flags. After the document ends it derives a single voice state and sets it together with
 * the play style. setVoiceStateFromFile edits the same tags through a DOM, so a later parse reads
 * the stored switch.
 */
package com.vivo.effectengine.livewallpaper.Utils;

import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import livewallpaper.LiveWallpaperEngine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import vivo.util.VLog;

/**
 * 解析video压缩包里面的配置文件
 */
public class ResXmlParseUtils {
    private static final String TAG = "ResXmlParseUtils";

    /**
     * 解析 information.xml
     *
     * @param is 输入流
     */
    public static void parse(InputStream is, LiveWallpaperEngine service) {
        // Any exception is caught below, such as malformed XML or a non-numeric subtype. Values
        // already handed to service stay set. Voice state and play style are then not applied,
        // because they are set only after the loop.
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xmlParser = parserFactory.newPullParser();
            xmlParser.setInput(is, "UTF-8");
            int evtType = xmlParser.getEventType();
            // Holds the name of the most recent start tag and is not cleared at end tags; each
            // text event is attributed to it.
            String currentTag = "";
            //视频是否带音频，false-没有，否则-有
            boolean hasMusic = false;
            //视频是否开启音频，true-开始，否则-未开启
            boolean musicSwitchState = false;
            // These flags record whether a tag appeared at all, so the final decision can tell an
            // absent tag from one set to false.
            boolean hasExtraHasMusic = false;
            boolean hasMusicSwitchState = false;

            // Becomes true only when extra_playstyle text is exactly "1"; any other value, or no
            // tag, leaves it false.
            boolean playStyle = false;

            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        currentTag = xmlParser.getName();
                        if (xmlParser.getAttributeCount() > 0) {
                            xmlParser.getAttributeValue(0);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String valueString = xmlParser.getText();
                        // Whitespace-only text between elements is skipped. next() has to be
                        // called here because continue bypasses the next() at the loop end;
                        // without it the loop would see the same event forever.
                        if (TextUtils.isEmpty(valueString) || TextUtils.isEmpty(valueString.trim())) {
                            evtType = xmlParser.next();
                            continue;
                        }
                        if (TextUtils.equals(currentTag, "extra_playstyle")) {
                            VLog.d(TAG, "parse: has extra_playstyle and the value is" + valueString);
                            if (TextUtils.equals("1", valueString)) {
                                playStyle = true;
                            }
                        }
                        if (TextUtils.equals(currentTag, "extra_hasMusic")) {
                            VLog.d(TAG, "parse: has extra_hasMusic and the value is" + valueString);
                            hasExtraHasMusic = true;
                            // The comparison is exact and untrimmed, so "True" or " true" counts
                            // as false, unlike the numeric tags, which are trimmed.
                            if (TextUtils.equals("true", valueString)) {
                                hasMusic = true;
                            } else {
                                hasMusic = false;
                            }
                        }
                        // The live photo's subtype and blur-opened values (tag names inferred from the
                        // extra_ pattern); without the tags the engine keeps what it has.
                        if (TextUtils.equals(currentTag, "extra_subType")) {
                            // A non-numeric value throws NumberFormatException out of the loop,
                            // which skips the voice-state and play-style updates.
                            service.setWallpaperSubType(Integer.parseInt(valueString.trim()));
                        }
                        if (TextUtils.equals(currentTag, "extra_blurOpened")) {
                            service.setBlurOpened(Integer.parseInt(valueString.trim()));
                        }
                        if (TextUtils.equals(currentTag, "extra_musicSwitch_state")) {
                            VLog.d(TAG, "parse: has extra_musicSwitch_state and the value is" + valueString);
                            hasMusicSwitchState = true;
                            if (TextUtils.equals("true", valueString)) {
                                musicSwitchState = true;
                            } else {
                                musicSwitchState = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
                evtType = xmlParser.next();
            }
            //当hasMusic（视频是否带音频）与musicSwitchState（视频是否开启音频）都为true时才需要设置voiceState为true，否则voiceState为false
            if (hasMusic && musicSwitchState) {
                service.setVoiceState(true);
            } else {
                if (hasMusicSwitchState || hasExtraHasMusic) {
                    service.setVoiceState(false);
                } else {  //目标视频没有information.xml文件中没有hasMusic和musicSwitchState字段，设置voiceState为true
                    service.setVoiceState(true);
                }
            }
            service.setPlayStyle(playStyle);
        } catch (Exception e) {
            VLog.v(TAG, "parse ex:" + e.getMessage());
        } finally {
            // The stream is closed here whatever happens, so callers must not reuse it.
            VivoIoUtils.closeSilently(is);
        }
    }

    /**
     * Writes the music-switch state into information.xml, so that the next parse keeps it. A file
     * with neither music tag already reads as sound on, so turning sound on leaves it unchanged.
     */
    public static void setVoiceStateFromFile(File file, boolean on) throws Exception {
        // The whole file is loaded as a DOM. Parse or write errors go to the caller.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList states = document.getElementsByTagName("extra_musicSwitch_state");
        // Only the first matching element's text is replaced.
        if (states.getLength() > 0) {
            states.item(0).setTextContent(String.valueOf(on));
        } else if (!on || document.getElementsByTagName("extra_hasMusic").getLength() > 0) {
            Element state = document.createElement("extra_musicSwitch_state");
            state.setTextContent(String.valueOf(on));
            // The new element becomes the last child of the root element.
            document.getDocumentElement().appendChild(state);
        } else {
            return;
        }
        VLog.d(TAG, "setVoiceStateFromFile: " + file + " -> " + on);
        // The entire document is serialized back over the same file.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
    }
}
