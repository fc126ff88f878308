package app.net.oembed

import app.net.oembed.model.OembedResponse
import e0.d.s
import l0.k0.d
import l0.k0.p

interface TwitterApiService {
    /**
     * Relative path, resolved against the base URL set in OembedClient.
     */
    @d("oembed")
    fun fetchOembed(@p("url") url: String, @p("theme") theme: String): s<OembedResponse>
}
