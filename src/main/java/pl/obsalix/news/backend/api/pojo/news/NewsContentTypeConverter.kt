/*
 * Hands every NewsContentType constant to the shared EnumConverter, with UNKNOWN as its default.
 */
package pl.obsalix.news.backend.api.pojo.news

import pl.obsalix.news.backend.api.converter.EnumConverter

class NewsContentTypeConverter : EnumConverter<NewsContentType>(NewsContentType.values(), NewsContentType.UNKNOWN)
