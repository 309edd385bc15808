/*
 * Resolves host names for OkHttp through the system resolver, returning IPv4 addresses ahead of
 * IPv6 ones.
 */
package com.privania.shejiao.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class RequestDns implements Dns {
    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        if(hostname == null)
            throw new UnknownHostException("hostname == null");

        try {
            final List<InetAddress> addresses = new ArrayList<>();
            for(final InetAddress address : InetAddress.getAllByName(hostname)) {
                // Inserting at 0 reverses the IPv4 order: resolver order A1, B6, A2 gives A2, A1,
                // B6.
                if(address instanceof Inet4Address)
                    addresses.add(0, address);
                else
                    addresses.add(address);

            }
            return addresses;
        } catch(final NullPointerException e) {
            // A NullPointerException from getAllByName is rethrown as UnknownHostException with
            // the original cause, the exception this interface declares.
            final UnknownHostException unknownHostException = new UnknownHostException("Broken system behavior");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
