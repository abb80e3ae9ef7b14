// Stand-in helper (part of the back-end stand-in, see BackEnd): reads a multipart/form-data body, as the app's
// Retrofit part maps and the direct video upload send it.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    /** Each part's content by its name; a part's file name, when it has one, under name + ".filename". */
    static Map<String, byte[]> parse(BackEnd.Request req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (req.contentType == null || !req.contentType.startsWith("multipart/")) {
            return parts;
        }
        String boundary = "--" + req.contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf(boundary);
        while (at >= 0 && !body.startsWith("--", at + boundary.length())) {
            int headersEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf("\r\n" + boundary, headersEnd);
            String headers = body.substring(at + boundary.length(), headersEnd);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(req.body, headersEnd + 4, next));
                Matcher file = FILE_NAME.matcher(headers);
                if (file.find()) {
                    parts.put(name.group(1) + ".filename", file.group(1).getBytes(StandardCharsets.UTF_8));
                }
            }
            at = next < 0 ? -1 : next + 2;
        }
        return parts;
    }

    /** The text parts with the query values: what a handler reads as its parameters. */
    static Map<String, String> params(BackEnd.Request req) {
        Map<String, String> params = new LinkedHashMap<>(req.query);
        for (Map.Entry<String, byte[]> part : parse(req).entrySet()) {
            params.putIfAbsent(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        return params;
    }
}
