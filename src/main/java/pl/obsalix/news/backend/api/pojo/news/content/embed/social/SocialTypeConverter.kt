/*
 * Lets EnumConverter handle SocialType, given all its values and UNKNOWN.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed.social

import pl.obsalix.news.backend.api.converter.EnumConverter

class SocialTypeConverter : EnumConverter<SocialType>(SocialType.values(), SocialType.UNKNOWN)
