/*
 * Parses a programme guide XML stream into a map from channel id to that channel's programmes,
 * kept in document order. A pull parser walks the stream once. Each programme start tag creates an
 * EpgProgram filled from its channel, start and stop attributes and later its title, desc and
 * rating text, and the matching end tag files it under its channel. parseEpgXml does this on the
 * calling thread. parseEpgXmlAsync runs it on a new executor and reports the map or the exception
 * through EpgParseCallback on that worker thread.
 */
package com.torvotra.netplay.utils;

import com.torvotra.netplay.epg.models.EpgProgram;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EpgXmlParser {

    private static final String TAG = "EpgXmlParser";
    private static final int BUFFER_SIZE = 32768;

    /**
     * SimpleDateFormat is not thread-safe, so parseDate locks on this shared instance; the pattern
     * expects 14 digits of local time, a space and a numeric zone offset such as +0100.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);

    // 预估大小
    private static final int INITIAL_MAP_CAPACITY = 2000;
    private static final int INITIAL_LIST_CAPACITY = 100;
    private static final int THREAD_POOL_SIZE = 4;



    public static void parseEpgXmlAsync(InputStream inputStream, EpgParseCallback callback) {
        // Each call creates its own pool, but only one task is submitted, so only one thread is
        // used; shutdown lets the pool end once that task finishes.
        ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        executor.execute(() -> notifyParseResult(inputStream, callback));
        executor.shutdown();
    }

    // 同步解析
    public static Map<String, List<EpgProgram>> parseEpgXml(InputStream inputStream) throws Exception {
        Map<String, List<EpgProgram>> programMap = new HashMap<>(INITIAL_MAP_CAPACITY);

        // Closing the buffered stream also closes the caller's input stream.
        try (BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, BUFFER_SIZE)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace processing off, getName returns tag names as written, including any
            // prefix.
            factory.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect it from the XML declaration or the byte order
            // mark.
            parser.setInput(bufferedStream, null);

            EpgProgram program = null;
            String currentTag = null;

            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Records the innermost open element so the following TEXT event knows
                        // which field it belongs to.
                        currentTag = parser.getName();
                        if ("programme".equals(currentTag)) {
                            program = new EpgProgram();
                            parseProgramAttributes(parser, program);
                        }
                        break;

                    case XmlPullParser.TEXT:
                        // Text outside a programme, or after an end tag has cleared currentTag, is
                        // skipped.
                        if (program != null && currentTag != null) {
                            parseProgramText(parser.getText(), program, currentTag);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A programme is filed only at its own end tag; end tags of its children
                        // only clear currentTag.
                        if ("programme".equals(parser.getName()) && program != null) {
                            addProgramToMap(programMap, program);
                            program = null;
                        }
                        // Clearing the tag means text after a closing child tag is not taken as
                        // that child's value.
                        currentTag = null;
                        break;
                }
            }
        }

        return programMap;
    }

    // 解析属性
    private static void parseProgramAttributes(XmlPullParser parser, EpgProgram program) {
        // A missing attribute comes back as null; a null channel later keeps the programme out of
        // the map.
        String channelId = parser.getAttributeValue(null, "channel");
        program.setChannelId(channelId);

        String startTime = parser.getAttributeValue(null, "start");
        String endTime = parser.getAttributeValue(null, "stop");

        try {
            program.setStart(parseDate(startTime));
            program.setEnd(parseDate(endTime));
        } catch (ParseException e) {
        }
    }

    // 解析文本内容
    private static void parseProgramText(String text, EpgProgram program, String currentTag) {
        // Whitespace-only text is skipped so indentation never overwrites a field, and kept text
        // is trimmed.
        if (text == null || text.trim().isEmpty()) {
            return;
        }

        // Tags other than title, desc and rating leave the programme unchanged.
        switch (currentTag) {
            case "title":
                program.setTitle(text.trim());
                break;
            case "desc":
                program.setDescription(text.trim());
                break;
            case "rating":
                program.setRating(text.trim());
                break;
        }
    }

    // 添加到Map中
    private static void addProgramToMap(Map<String, List<EpgProgram>> programMap, EpgProgram program) {
        String channelId = program.getChannelId();
        // Programmes without a channel attribute are dropped.
        if (channelId == null) {
            return;
        }

        // The first programme for a channel creates its list, and later ones append to it, keeping
        // document order.
        List<EpgProgram> programList = programMap.get(channelId);
        if (programList == null) {
            programList = new ArrayList<>(INITIAL_LIST_CAPACITY);
            programMap.put(channelId, programList);
        }

        programList.add(program);
    }

    // 时间格式
    private static long parseDate(String dateStr) throws ParseException {
        // A missing or empty time becomes 0, and unparseable text also yields 0 instead of
        // throwing.
        if (dateStr == null || dateStr.isEmpty()) {
            return 0;
        }

        try {
            Date date;
            // Locks because the shared formatter holds mutable parse state and parseEpgXml may run
            // on several threads at once.
            synchronized (DATE_FORMAT) {
                date = DATE_FORMAT.parse(dateStr);
            }
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    // 解析并回调结果（在后台线程执行）
    private static void notifyParseResult(InputStream inputStream, EpgParseCallback callback) {
        try {
            Map<String, List<EpgProgram>> result = EpgXmlParser.parseEpgXml(inputStream);
            // The callback runs on the executor thread, not on the thread that called
            // parseEpgXmlAsync.
            callback.onParseComplete(result);
        } catch (Exception e) {
            // Any exception from parsing, including XML and I/O errors, reaches onParseError, and
            // so does an exception thrown by onParseComplete.
            callback.onParseError(e);
        }
    }

    // 回调结果
    public interface EpgParseCallback {
        void onParseComplete(Map<String, List<EpgProgram>> result);
        void onParseError(Exception e);
    }
}
