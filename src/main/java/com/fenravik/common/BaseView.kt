/*
 * Declares an empty interface that requires nothing of its implementers.
 */
package com.fenravik.common

interface BaseView {
}
