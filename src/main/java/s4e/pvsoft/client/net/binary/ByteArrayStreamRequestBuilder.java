/*
 * Request builder whose factory produces ByteArrayStreamRequest objects from the URL, body and
 * type computed in build.
 */
package s4e.pvsoft.client.net.binary;

import java.io.ByteArrayInputStream;

import s4e.pvsoft.client.net.base.AbstractRequest;
import s4e.pvsoft.client.net.base.RequestBuilder;

public class ByteArrayStreamRequestBuilder extends RequestBuilder<ByteArrayInputStream, ByteArrayInputStream> {

    public ByteArrayStreamRequestBuilder(String _query) {
        super(_query);
    }

	@Override
	public AbstractRequest<ByteArrayInputStream, ByteArrayInputStream> requestFactory(String _url, byte[] _postData, String _mimeType) {
		// The builder's one listener, set by withListener, serves as both the success listener and
		// the error listener.
		return new ByteArrayStreamRequest(_url, getHeaders(), getParameters(), _postData, _mimeType, getListener(), getListener() );
	}
}
