/*
 * Empty marker interface for model classes; it declares no members.
 */
package com.velnerel.wochu.base;

public interface IModel
{

}
