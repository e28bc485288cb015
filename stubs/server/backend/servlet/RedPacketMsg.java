/*
 * Stand-in for the school backend's RedPacketMsg servlet. Each area's request types live in their own
 * helper; the first helper that knows the type answers.
 */
package backend.servlet;

import backend.Request;
import backend.Servlet;
import backend.Store;

public class RedPacketMsg implements Servlet {
    @Override
    public Object handle(Request request, Store store) {
        // teacher11: red packets a phone number received (4), redeeming one (5)
        return backend.teacher.RedPackets.redPacket(request, store);
    }
}
