/*
 * Listener for byte-stream responses that passes each received stream straight to onServerResponse
 * without any conversion.
 */
package s4e.pvsoft.client.net.binary;

import java.io.ByteArrayInputStream;

import s4e.pvsoft.client.net.base.RequestListener;

public abstract class ByteArrayStreamRequestListener extends RequestListener<ByteArrayInputStream, ByteArrayInputStream> {

	@Override
	protected void processElement(ByteArrayInputStream _element) {
		onServerResponse(_element);
	}
}
