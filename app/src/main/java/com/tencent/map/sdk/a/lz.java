/*
 * Tracks the overlays shown by a map engine. a(gp) adds an overlay to list c, and b(gp) takes it
 * out of c and queues it in e. The render pass a(GL10) first sends the path ids of queued overlays
 * to a.g() and empties e, then copies c into d and draws each overlay. a(x, y) tests the overlays
 * in c from last to first, then asks a.g() for a tapped element. Add, remove, queue draining and
 * the copy into d all synchronise on c, so they never interleave.
 */
package com.tencent.map.sdk.a;

import com.tencent.map.sdk.engine.jni.models.TappedElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class lz {
    /**
     * Shown overlays in drawing order; also the lock object for all list changes.
     */
    public CopyOnWriteArrayList<gp> c;
    /**
     * Per-frame copy of c. Drawing from it lets overlays be added or removed during drawing,
     * because the draw loop holds no lock.
     */
    public CopyOnWriteArrayList<gp> d;
    // 已经移除显示列表的覆盖物
    public CopyOnWriteArrayList<gp> e;
    public CopyOnWriteArrayList<Integer> i;

    public lt a;
    public gr b;

    public gu f;
    public gq h;

    public List<Object> g;

    public lz(lt mapEngine) {
        this.a = mapEngine;
        c = new CopyOnWriteArrayList<gp>();
        d = new CopyOnWriteArrayList<gp>();
        e = new CopyOnWriteArrayList<gp>();
        i = new CopyOnWriteArrayList<Integer>();

    }

    /**
     * Duplicates are ignored, and a.b().a.b() is called only when the overlay was actually added.
     */
    public final void a(gp overlay) {
        synchronized (c) {
            if (c.contains(overlay)) {
                return;
            }
            c.add(overlay);
        }
        a.b().a.b();
    }

    public final boolean a(float x, float y) {
        // 首先查看Java Overlay层，这些Overlay都是在Java中被管理的对象
        synchronized (c) {
            // Last to first, so the overlay drawn last, on top, gets the tap first; every entry
            // must be a go or the cast fails.
            for (int i = c.size() - 1; i >= 0; i--) {
                go overlay = (go) c.get(i);
                if (overlay != null && overlay.a(x, y)) {
                    return true;
                }
            }
        }

        // 然后查看native层的瓦片对象记录
        final TappedElement tapped = a.g().b(x, y);
        // Type codes 1, 6 and 7 count as a hit only while f, g or h respectively is set; any other
        // type, or no element, gives false.
        if (tapped != null) {
            if (tapped.type == 1 && f != null) {
                return true;
            } else if (tapped.type == 6 && g != null) {
                return true;
            } else if (tapped.type == 7 && h != null) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public final boolean a(GL10 gl) {
        synchronized (c) {
            // Group overlays (iq) add the id of each iu child, and a direct iu adds its own;
            // negative ids are skipped. For example, a group with children of ids 3 and -1 plus a
            // path of id 5 gives {3, 5}.
            ArrayList<Integer> deletedIdList = new ArrayList<Integer>();
            int len = e.size();
            for (int i = 0; i < len; ++i) {
                gp overlay = e.get(i);
                if (overlay instanceof iq) {
                    io group = (iq) overlay;
                    int sz = group.a();
                    for (int x = 0; x < sz; ++x) {
                        gp subOverlay = group.a(x);
                        if (subOverlay instanceof iu) {
                            int pathId = ((iu) subOverlay).a();
                            if (pathId >= 0) {
                                deletedIdList.add(pathId);
                            }
                        }
                    }

                } else if (overlay instanceof iu) {
                    int pathId = ((iu) overlay).a();
                    if (pathId >= 0) {
                        deletedIdList.add(pathId);
                    }
                }
            }
            int[] pathIds = new int[deletedIdList.size()];
            for (int index = 0; index < pathIds.length; ++index) {
                pathIds[index] = deletedIdList.get(index);
            }

            // Sent even when the array is empty, after which the queue is cleared so the same ids
            // are not sent again.
            a.g().a(pathIds, pathIds.length);
            e.clear();
        }

        // Clearing and refilling d happen outside the draining block; the copy itself takes the
        // lock on c.
        d.clear();
        synchronized (c) {
            d.addAll(c);
        }
        for (gp overlay : d) {
            overlay.a(gl);
        }
        return true;
    }

    /**
     * Null is ignored. Native deletion is deferred to the next a(GL10). The overlay is queued in e
     * even if it was not in c, but a.b().a.b() is called only when it was.
     */
    public final void b(gp overlay) {
        if (overlay == null) {
            return;
        }

        synchronized (c) {
            if (c.remove(overlay)) {
                a.b().a.b();
            }
            e.add(overlay);
        }
    }

}
