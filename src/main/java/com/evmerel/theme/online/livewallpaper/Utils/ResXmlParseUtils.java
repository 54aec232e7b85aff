/*
 * Reads a wallpaper's XML description with a pull parser and turns three text-valued tags into
 * settings on the given wallpaper service. The loop remembers the latest start-tag name and checks
 * each non-blank text node against extra_playstyle, extra_hasMusic and extra_musicSwitch_state,
 * building up local flags. After the document ends, the flags are reduced to one voice-state value
 * and one play-style value, which are pushed to the service.
 */
package com.evmerel.theme.online.livewallpaper.Utils;

import android.text.TextUtils;

import com.evmerel.theme.online.livewallpaper.Service.BaseWallpaperService;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import vivo.util.VLog;

public class ResXmlParseUtils {
    private static final String TAG = "ResXmlParseUtils";

    /**
     * 解析InputStream是xml属性
     * @param xmlIStream
     */
    public static void parse(InputStream xmlIStream, BaseWallpaperService baseWallpaperService) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                    .newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            // Holds the latest start-tag name and is not cleared at end tags, so text is matched
            // against the most recently opened element.
            String attrName = null;
            boolean voiceState = false;
            int voiceNum = 0;
            int voiceFlagNum = 0;
            int voiceStateFlagNum = 0;
            boolean playStyle = false;

            parser.setInput(xmlIStream, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        attrName = parser.getName();
                        if (parser.getAttributeCount() > 0) {
                            parser.getAttributeValue(0);
                        }
                        break;

                    case XmlPullParser.TEXT:
                        String value = parser.getText();
                        // Skips whitespace-only text between tags; the matches below compare the
                        // untrimmed text, so " 1" or "True" do not count.
                        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                            if (TextUtils.equals(attrName, "extra_playstyle")) {
                                VLog.d(TAG, "parse: has extra_playstyle and the value is" + value);
                                if (TextUtils.equals("1", value)) {
                                    playStyle = true;
                                }
                            }
                            if (TextUtils.equals(attrName, "extra_hasMusic")) {
                                VLog.d(TAG, "parse: has extra_hasMusic and the value is" + value);
                                voiceNum = TextUtils.equals("true", value) ? 1 : 0;
                                voiceFlagNum = 1;
                            }
                            if (TextUtils.equals(attrName, "extra_musicSwitch_state")) {
                                VLog.d(TAG, "parse: has extra_musicSwitch_state and the value is" + value);
                                voiceState = TextUtils.equals("true", value) ? true : false;
                                voiceStateFlagNum = 1;
                            }
                            break;
                        }
                        // Blank text advances the parser here and skips the call at the bottom, so
                        // each event advances exactly once.
                        eventType = parser.next();
                        continue;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Voice is on only when both tags hold "true"; if either tag appeared otherwise it is
            // off, and with neither tag it defaults to on. E.g. hasMusic "true" with no switch tag
            // gives voiceNum 1, voiceState false, voiceFlagNum 1, so false.
            if ((voiceNum != 0) && voiceState) {
                baseWallpaperService.setVoiceState(true);
            } else if (voiceStateFlagNum == 1 || voiceFlagNum == 1)
                baseWallpaperService.setVoiceState(false);
            else
                baseWallpaperService.setVoiceState(true);
            baseWallpaperService.setPlayStyle(playStyle);
        } catch (Exception e) {
            VLog.v(TAG, "parse ex:" + e.getMessage());
        } finally {
            VivoIoUtils.closeSilently(xmlIStream);
        }
    }

}
