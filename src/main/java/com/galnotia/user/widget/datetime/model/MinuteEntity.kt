/*
 * Leaf minute item that adds nothing to the inherited text, equality and display behaviour.
 */
package com.galnotia.user.widget.datetime.model

class MinuteEntity : TimeEntity()
