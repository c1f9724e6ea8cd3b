/*
 * Seeds the local Region table on a background thread from a serialized list stored in the raw
 * city resource. Nothing is returned or signalled, so callers cannot tell when the import ends.
 */
package com.tormedex.manager.utils;

import android.content.Context;

import com.tormedex.agentor.protollib.model.city.Region;
import com.tormedex.manager.R;
import com.tormedex.manager.utils.StorageUtils.PathHelper;

import java.util.List;

import lib.data.DbStore;

public class RegionImporter {
    public static void importRegions(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A stored count below 3705 triggers a full reload. Deleting first means the table
                // ends up holding exactly the resource's list, rather than leftover rows plus
                // duplicates.
                if (DbStore.count(Region.class) < 3705) {
                    DbStore.deleteAll(Region.class);
                    List<Region> list = (List<Region>) PathHelper.readObject(context.getResources().openRawResource(R.raw.city));
                    for (Region region : list) {
                        DbStore.save(region);
                    }
                }
            }
        }).start();
    }
}
