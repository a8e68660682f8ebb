/*
 * Empty marker interface that IAccountView, ITeachingCommandView and the other view contracts
 * extend.
 */
package com.vivo.agentsdk.view;

public interface IView {

}
