/*
 * StubRealtimeServer: the network side of the back-office stand-in (tests and local tries only, NOT
 * the real server). The app uses one server URL for both REST and socket.io ("<url>/realtime" is
 * the namespace, the socket.io path is the default /socket.io/), so both are served on one port by
 * netty-socketio: socket.io requests go to its own handlers, and every other HTTP request reaches a
 * small handler added just before netty-socketio's wrong-URL handler, which passes it to
 * BackOfficeStub.handle.
 */
package com.mivefen.vendor.stubs

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOChannelInitializer
import com.corundumstudio.socketio.SocketIONamespace
import com.corundumstudio.socketio.SocketIOServer
import io.netty.buffer.Unpooled
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelPipeline
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpHeaderValues
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpUtil
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.QueryStringDecoder
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket

class StubRealtimeServer(private val stub: BackOfficeStub) {

    private var server: SocketIOServer? = null
    private var namespace: SocketIONamespace? = null

    /** Starts on 127.0.0.1 on the given port, or a free one, and returns the port. */
    fun start(fixedPort: Int = 0): Int {
        repeat(5) {
            val port = fixedPort.takeIf { it > 0 } ?: ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
            val config = Configuration().apply {
                hostname = "127.0.0.1"
                this.port = port
                isAllowCustomRequests = true // lets non-socket.io requests through to the REST handler
                bossThreads = 1
                workerThreads = 2
                socketConfig.isReuseAddress = true // a restart on the same port right after stop()
            }
            val s = SocketIOServer(config)
            s.setPipelineFactory(object : SocketIOChannelInitializer() {
                override fun addSocketioHandlers(pipeline: ChannelPipeline) {
                    super.addSocketioHandlers(pipeline)
                    pipeline.addBefore(WRONG_URL_HANDLER, "stubRest", RestHandler(stub))
                }
            })
            val ns = s.addNamespace("/realtime")
            ns.addConnectListener { client ->
                val vendorId = client.handshakeData.getSingleUrlParam("vendorId")
                if (vendorId == null || stub.vendors.none { it.id == vendorId }) client.disconnect()
                else client.joinRoom(room(vendorId))
            }
            try {
                s.start()
            } catch (e: Exception) {
                if (e is BindException || e.cause is BindException) { s.stop(); return@repeat }
                throw e
            }
            server = s
            namespace = ns
            return port
        }
        error("no free port for the back-office stand-in")
    }

    fun stop() {
        server?.stop()
        server = null
    }

    private fun room(vendorId: String) = "vendor:$vendorId"

    fun emitToVendor(vendorId: String, event: String, payload: Map<String, Any>) {
        namespace?.getRoomOperations(room(vendorId))?.sendEvent(event, payload)
    }

    fun devices(vendorId: String): List<String> =
        namespace?.getRoomOperations(room(vendorId))?.clients?.mapNotNull { it.handshakeData.getSingleUrlParam("deviceUuid") }
            ?: emptyList()

    /** Answers every plain HTTP request (the REST API) through BackOfficeStub.handle. */
    private class RestHandler(private val stub: BackOfficeStub) : ChannelInboundHandlerAdapter() {
        override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
            if (msg !is FullHttpRequest) { ctx.fireChannelRead(msg); return }
            try {
                val decoder = QueryStringDecoder(msg.uri())
                val query = decoder.parameters().mapValues { it.value.firstOrNull() ?: "" }
                val reply = stub.handle(msg.method().name(), decoder.rawPath(), query,
                    msg.headers().get(HttpHeaderNames.AUTHORIZATION), msg.content().toString(Charsets.UTF_8))
                val bytes = reply.json.toByteArray(Charsets.UTF_8)
                val response = DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(reply.status),
                    Unpooled.wrappedBuffer(bytes))
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8")
                response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, bytes.size)
                val keepAlive = HttpUtil.isKeepAlive(msg)
                if (keepAlive) response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE)
                val future = ctx.writeAndFlush(response)
                if (!keepAlive) future.addListener(ChannelFutureListener.CLOSE)
            } finally {
                msg.release()
            }
        }
    }
}
