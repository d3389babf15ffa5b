package com.dortelor.mymoviescenter.free.TMDB;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * What only the online tests need: the stand-in server (stubs/server) that the build starts
 * before the tests.
 */
public class Online {

    /** The requests the stand-in server has answered so far, one a line. */
    public static String serverLog() throws Exception {
        return Files.readString(Path.of("target/standin/server.log"), StandardCharsets.UTF_8);
    }
}
