package com.peltemex.app

import com.sun.net.httpserver.HttpsServer
import servers.StatsServer

/** The stand-in servers, started once per test JVM on the one HTTPS port the *.example hosts reach. */
object TestServers {
    val server: HttpsServer by lazy { StatsServer.startHttps(System.getProperty("javax.net.ssl.trustStore")) }
    val stats: StatsServer by lazy { StatsServer().register(server) }
}
