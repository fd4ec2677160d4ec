// Stands in for PickImage's cancel listener. A plain stand-in.
package com.vansuita.pickimage.listeners;

public interface IPickCancel {
    void onCancelClick();
}
