package com.welvaren.sdk.base.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PING stage: pings a host with the system ping.
 */
class ProbeTask {
    static final Pattern ADDRESS = Pattern.compile("^PING \\S+ \\(([^)]+)\\)");
    /**
     * The percent sign is kept; for example, "0% packet loss" gives "0%".
     */
    static final Pattern LOSS = Pattern.compile("([\\d.]+%) packet loss");
    /**
     * For example, "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" gives "10.1/12.3/15.0/1.2".
     */
    static final Pattern RTT = Pattern.compile("= ([\\d.]+/[\\d.]+/[\\d.]+/[\\d.]+) ms");

    /**
     * Pings host three times and reports the address pinged, the packet loss and the round-trip
     * times in ms (min/avg/max/mdev); a host that cannot be pinged reports "", "100%", "".
     */
    void ping(String host, ProbeCallback callback) {
        String address = "";
        String loss = "100%";
        String rtt = "";
        try {
            // This sends three echoes 0.2 s apart and waits up to 2 s for each reply.
            for (String line : run("ping", "-n", "-c", "3", "-i", "0.2", "-W", "2", host)) {
                Matcher m = ADDRESS.matcher(line);
                if (m.find())
                    address = m.group(1);
                m = LOSS.matcher(line);
                if (m.find())
                    loss = m.group(1);
                m = RTT.matcher(line);
                if (m.find())
                    rtt = m.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onRoute(address, loss, rtt);
    }

    /**
     * Runs a system command and returns what it printed, line by line.
     */
    static List<String> run(String... command) throws Exception {
        // stderr is merged into stdout, so error text is returned as lines too.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // All output is read before waitFor, so the process cannot stall on a full output pipe.
        for (String line; (line = reader.readLine()) != null; )
            lines.add(line);
        reader.close();
        process.waitFor();
        return lines;
    }
}
