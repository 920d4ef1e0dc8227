// Stand-in for the UCS VoIP SDK: an instant message.
package com.yzx.tcp.packet;

public class UcsMessage {
}
