/*
 * Carries only Unit; as a class, each construction yields a distinct instance.
 */
package app.news.tile

import app.info.events.ValueHolder

class MoreChannelsEvent : ValueHolder<Unit>(Unit)
