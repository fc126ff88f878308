/*
 * Hands every AttachmentType constant to the shared EnumConverter, with UNKNOWN as its default.
 */
package pl.obsalix.news.backend.api.pojo.news

import pl.obsalix.news.backend.api.converter.EnumConverter

class AttachmentTypeConverter : EnumConverter<AttachmentType>(AttachmentType.values(), AttachmentType.UNKNOWN)
