/*
 * Hands every AudioType constant to the shared EnumConverter, with UNKNOWN as its default.
 */
package pl.obsalix.news.backend.api.pojo.news

import pl.obsalix.news.backend.api.converter.EnumConverter

class AudioTypeConverter : EnumConverter<AudioType>(AudioType.values(), AudioType.UNKNOWN)
