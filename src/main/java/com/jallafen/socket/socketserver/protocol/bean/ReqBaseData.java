/*
 * Base for request payloads held in ReqBaseBean.data; it carries no state.
 */
package com.jallafen.socket.socketserver.protocol.bean;

public abstract class ReqBaseData implements IGetByte, IPareseByte {
}
