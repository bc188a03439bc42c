/*
 * Captures the generic type List<CellInfo> in a Gson TypeToken subclass, so Gson can rebuild a
 * typed list from JSON.
 */
package com.proj.sun.view.hmpage.my;

import com.google.gson.reflect.TypeToken;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;

import java.util.List;

final class CellListTypeToken extends TypeToken<List<CellInfo>> {
    final HomePageDataSource owner;

    CellListTypeToken(final HomePageDataSource owner) {
        super();
        this.owner = owner;
    }
}
