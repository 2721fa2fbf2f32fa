/*
 * Empty abstract base for layer types; it declares no members.
 */
package com.amap.api.mapcore2d;

abstract class BaseLayer
{
}
