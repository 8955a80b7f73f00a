/*
 * Declares the callbacks a WebSocket connection makes into its owner. They cover handshake
 * creation and checks, open, text and binary messages, ping and pong frames, the closing stages
 * and failures, plus lookups of the remote address and resource descriptor. Every method takes the
 * WebSocket concerned as its first argument.
 */
package app.net.listener;

import app.http.HttpMessage;
import app.http.MutableStatusMessage;
import app.http.ReasonMessage;
import app.http.ResourceMessage;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import app.net.handshake.Handshake;
import app.net.exceptions.InvalidHandshakeException;
import app.net.frames.FrameData;

public interface SocketEventListener {

    void onStart(WebSocket webSocket, FrameData frame);

    /**
     * The handshake methods reject a handshake by throwing InvalidHandshakeException rather than
     * by returning a flag.
     */
    void onHandshakeRequest(WebSocket webSocket, ResourceMessage request) throws InvalidHandshakeException;

    void onCloseCode(WebSocket webSocket, int code, String reason);

    InetSocketAddress getRemoteAddress(WebSocket webSocket);

    void onTextMessage(WebSocket webSocket, String message);

    void onFailure(WebSocket webSocket, Exception exception);

    MutableStatusMessage createHandshake(WebSocket webSocket, Handshake handshake, ResourceMessage request) throws InvalidHandshakeException;

    void onPing(WebSocket webSocket, FrameData frame);

    /**
     * onClosing and onClosed receive the close code and reason plus a remote flag, while
     * onCloseCode gets only the code and reason.
     */
    void onClosing(WebSocket webSocket, int code, String reason, boolean remote);

    void onOpen(WebSocket webSocket);

    void onFrameSent(WebSocket webSocket, HttpMessage message);

    void onPong(WebSocket webSocket, FrameData frame);

    void onBinaryMessage(WebSocket webSocket, ByteBuffer buffer);

    void onHandshakeResponse(WebSocket webSocket, ResourceMessage request, ReasonMessage response) throws InvalidHandshakeException;

    String getResourceDescriptor(WebSocket webSocket) throws InvalidHandshakeException;

    void onClosed(WebSocket webSocket, int code, String reason, boolean remote);
}
