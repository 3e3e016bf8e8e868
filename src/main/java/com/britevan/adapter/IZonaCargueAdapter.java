/*
 * Callback for passing a tapped ZonaCargueItem to its owner.
 */
package com.britevan.adapter;

import com.britevan.POJO.ZonaCargueItem;

public interface IZonaCargueAdapter {

    void onHolderClick(ZonaCargueItem zonaCargueItem);
}
