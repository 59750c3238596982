/*
 * Combines the prompt, operation-state and subscription callbacks into one view contract.
 */
package com.ixnevik.library.core.view;

public interface IView extends IPromptView, IOperationView, IRxView {
}
