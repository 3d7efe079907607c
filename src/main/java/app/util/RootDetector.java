/*
 * Reports the device as rooted when any of three checks succeeds, tried in order. The first is a
 * decoded marker in the build tags, the second is the existence of any decoded file path, and the
 * third is a decoded command that prints at least one line. Each check returns as soon as it hits,
 * and an exception in a check only falls through to the next one.
 */
package app.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import codec.StringDecoder;

public class RootDetector {

    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, so it is checked before searching it for the decoded marker.
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        String[] paths = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        try {
            for (String path : paths) {
                // The first existing path returns true. An exception stops the rest of the scan
                // and moves on to the command check.
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] cmds = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
        ArrayList<String> results = execAndReadLines(cmds);
        // Any output line counts as evidence. A failed launch returns null, which is treated as no
        // evidence.
        if (results != null && results.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs the command and collects its standard output lines until end of stream. It returns null
     * only when the process cannot be started.
     */
    private static ArrayList<String> execAndReadLines(String[] cmds) {
        Process process = null;
        ArrayList<String> result = new ArrayList<String>();
        try {
            process = Runtime.getRuntime().exec(cmds);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter os = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            while ((line = buf.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed after reading, whether or not the read succeeded. Any lines
            // already read are still returned.
            process.destroy();
        }
        return result;
    }


}
