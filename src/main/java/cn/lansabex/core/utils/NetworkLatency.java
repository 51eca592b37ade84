package cn.lansabex.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetworkLatency {

    // 获取网络延迟　
    public static void measureLatency() {
        Runtime run = Runtime.getRuntime();
        Process proc;
        String line = new String();
        try {
            while (true) {
            String ping = "/system/bin/ping -c 4 " + System.getProperty("lansabex.ping.host", "127.0.0.1");
            proc = run.exec(ping);
            BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            try {
            line = new String();
            while ((line = in.readLine()) != null) {
                if (line.contains("avg")) {// 有avg关键字
                    // Searching from index 20 skips the slashes in the summary label. For "rtt
                    // min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms", j lands after the minimum, and the
                    // text up to the next dot is "3".
                    int j = line.indexOf("/", 20);
                    int k = line.indexOf(".", j);// 取出延迟值
                    System.out.println("延迟:" + line.substring(j + 1, k));
                    String delay = line.substring(j + 1, k);
                }
            }
            } finally {
                // Closing the reader and destroying the process in finally releases each ping even
                // when reading fails.
                in.close();
                proc.destroy();
            }
            Thread.sleep(200);// 200ms后再次ping
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


}
