/*
 * Holds one HTTPS server for the whole test JVM and attaches the stats, image and chat handlers to
 * it, each registered on the shared server the first time its property is read.
 */
package com.peltemex.app

import com.sun.net.httpserver.HttpsServer
import servers.ChatServer
import servers.ImageServer
import servers.StatsServer

/** The stand-in servers, started once per test JVM on the one HTTPS port the *.example hosts reach. */
object TestServers {
    /**
     * Started on first read, using the trust store named by the javax.net.ssl.trustStore system
     * property.
     */
    val server: HttpsServer by lazy { StatsServer.startHttps(System.getProperty("javax.net.ssl.trustStore")) }
    val stats: StatsServer by lazy { StatsServer().register(server) }
    /** At AppPreferences.gcolab_url = "https://images.example/". */
    val images: ImageServer by lazy { ImageServer().register(server) }
    /** At the chat_base_url resource, https://chat.example/. */
    val chat: ChatServer by lazy { ChatServer().register(server) }
}
