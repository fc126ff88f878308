/*
 * Lets EnumConverter handle NewsParamType, given all its values and UNKNOWN.
 */
package pl.obsalix.news.backend.api.pojo.news

import pl.obsalix.news.backend.api.converter.EnumConverter

class NewsParamsTypeConverter : EnumConverter<NewsParamType>(NewsParamType.values(), NewsParamType.UNKNOWN)
