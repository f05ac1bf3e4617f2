// Stand-in for the data center server (ConfigurationManager's URLs): okhttp's MockWebServer on
// 127.0.0.1 serving the files under stubs/datacenter. GET gives a file's bytes, HEAD its headers
// only, and a path with no file gives 404. Point the app at it with
// ConfigurationManager.dataCenterURL = server.url.
package com.caltevia.gsfixturenfc.stubs

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress

class DataCenterServer(private val root: File = File("stubs/datacenter")) {
    private val server = MockWebServer()

    /** How long each answer waits, as a slow network would. */
    var delayMillis = 0L

    /** Starts serving on 127.0.0.1 at a free port. */
    fun start(): DataCenterServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                Thread.sleep(delayMillis)
                // pathSegments are URL-decoded: "Argo%206%20Wash" is the folder "Argo 6 Wash".
                val file = File(root, request.requestUrl!!.pathSegments.joinToString("/"))
                if (!file.isFile) return MockResponse().setResponseCode(404)
                return when (request.method) {
                    "GET" -> MockResponse().setBody(Buffer().write(file.readBytes()))
                    "HEAD" -> MockResponse().setHeader("Content-Length", file.length())
                    else -> MockResponse().setResponseCode(405)
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** The base URL for ConfigurationManager.dataCenterURL, ending in "/". */
    val url: String get() = server.url("/").toString()

    /** Takes the server down: requests to url then fail to connect. */
    fun shutdown() = server.shutdown()
}
