/*
 * Manages markers in groups keyed by a layer code. Each group in map c holds a marker list a and a
 * b object. Methods add, remove, update, find or list markers in a group, or set a flag on it.
 * Most of them call a.t() afterwards whether or not anything changed. An unknown layer code
 * changes nothing: queries return null or false, and the other calls still run a.t().
 */
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class mc implements ll {
    /**
     * Called through t() after most changes to a group.
     */
    public qm a = null;

    // 【MARKER】全局递增变量
    public static AtomicInteger b = new AtomicInteger(1);

    // 【MARKER】群组Map：用于管理所有群组信息
    public Map<String, mb> c;

    /**
     * 清除某一群组中的Marker
     * 
     * @param layerCode 群组标识
     */
    @Override
    public final void a(String layerCode) {
        // Each marker is removed from the map before the list is cleared, so no marker stays shown
        // after leaving the group.
        mb layer = c.get(layerCode);
        if (layer != null && layer.a != null) {
            for (Marker marker : layer.a) {
                if (marker != null) {
                    marker.remove();
                }
            }
            layer.a.clear();
        }
        // 群组清空之后直接刷新界面
        a.t();
    }

    /**
     * 添加Marker到指定的群组
     * 
     * @param layerCode 群组标识
     * @param marker 要加入的标示物
     */
    @Override
    public final void a(String layerCode, Marker marker) {
        mb layer = c.get(layerCode);
        if (layer != null) {
            // Adding goes through the group's a(Marker); an unknown code skips it but still
            // refreshes.
            layer.a(marker);
        }
        a.t();
    }

    @Override
    public final void a(String layerCode, String id) {
        mb layer = c.get(layerCode);
        if (layer != null && layer.b != null) {
            // The marker is looked up by id through layer.b.b(id), and nothing is added if none is
            // found.
            Marker overlay = layer.b.b(id);
            if (overlay != null) {
                layer.a(overlay);
            }
        }
        a.t();
    }

    /**
     * 添加一组标示物到指定的群组
     * 
     * @param layerCode 群组标识
     * @param markers 要添加的标示物列表
     */
    @Override
    public final void a(String layerCode, List<Marker> markers) {
        mb layer = c.get(layerCode);
        if (layer != null && layer.a != null && markers != null) {
            // Appended straight to the list rather than through layer.a(Marker), with no check for
            // duplicates or nulls.
            layer.a.addAll(markers);
        }
        a.t();
    }

    @Override
    public final void a(String layerCode, boolean visible) {
        mb layer = c.get(layerCode);
        if (layer != null && layer.b != null) {
            // Only layer.b's boolean field b is set here; the refresh below follows.
            layer.b.b = visible;
        }
        a.t();
    }

    @Override
    public final boolean a(String layerCode, String markerId, MarkerOptions options) {
        boolean bUpdated = false;

        mb layer = c.get(layerCode);
        // Skipped when oa.a(markerId) is true, and only the first marker with that id gets the new
        // options.
        if (layer != null && !oa.a(markerId) && options != null && layer.a != null) {
            for (Marker marker : layer.a) {
                if (marker != null && marker.getId().equals(markerId)) {
                    // 更新Marker
                    marker.setMarkerOptions(options);
                    bUpdated = true;
                    break;
                }
            }
        }

        a.t();
        return bUpdated;
    }

    @Override
    public final List<Marker> b(String layerCode) {
        List<Marker> markers = null;
        mb layer = c.get(layerCode);
        if (layer != null && layer.a != null) {
            // The group's own list is returned, not a copy, so a caller's changes alter the group.
            markers = layer.a;
        }
        return markers;
    }

    /**
     * 从指定群组中删除特定的标示物
     * 
     * @param layerCode 群组索引
     * @param marker 要删除的标示物（null则直接返回true）
     */
    @Override
    public final boolean b(String layerCode, Marker marker) {
        boolean bRemoved = false;

        mb layer = c.get(layerCode);
        if (layer != null) {
            // 如果标示物信息为空，直接返回true
            if (marker == null) {
                bRemoved = true;
            }
            // 否则逐个遍历进行寻找，如果查找到了就删除
            else if (layer.a != null) {
                for (Marker markerItem : layer.a) {
                    if (markerItem == null) {
                        continue;
                    }

                    // Matching is by identity. The loop stops right after removing the marker, so
                    // iteration never continues over the changed list.
                    if (markerItem == marker) {
                        layer.a.remove(marker);
                        marker.remove();
                        bRemoved = true;
                        break;
                    }
                }
            }
        }

        // 直接刷新群组
        a.t();
        return bRemoved;
    }

    @Override
    public final boolean b(String layerCode, String id) {
        boolean bRemoved = false;

        mb layer = c.get(layerCode);
        if (layer != null) {
            if (oa.a(id)) { // 如果标示物ID为空，直接返回true
                bRemoved = true;
            }
            else if (layer.a != null) {
                // Nulls are skipped and the first id match is removed by index. For example,
                // [null, m1 "x", m2 "x"] with id "x" removes only m1, at index 1.
                int foundIndex = -1;
                int count = layer.a.size();
                for (int i = 0; i < count; i++) {
                    if (layer.a.get(i) == null) {
                        continue;
                    }

                    if (layer.a.get(i).getId().equals(id)) {
                        foundIndex = i;
                        break;
                    }
                }

                if (foundIndex != -1) {
                    Marker marker = layer.a.remove(foundIndex);
                    marker.remove();
                    bRemoved = true;
                }
            }

        }

        a.t();
        return bRemoved;
    }

    @Override
    public final Marker c(String layerCode, String id) {
        Marker marker = null;

        mb layer = c.get(layerCode);
        if (layer != null) {
            // 如果ID不为空、Marker列表不为空，则遍历列表查找指定Marker
            if (!oa.a(id) && layer.a != null) {
                // Same search as above, but the marker is returned and stays in the group, and no
                // refresh is made.
                int foundIndex = -1;
                int count = layer.a.size();
                for (int i = 0; i < count; i++) {
                    if (layer.a.get(i) == null) {
                        continue;
                    }

                    if (layer.a.get(i).getId().equals(id)) {
                        foundIndex = i;
                        break;
                    }
                }

                if (foundIndex != -1) {
                    marker = layer.a.get(foundIndex);
                }
            }
        }

        return marker;
    }

    @Override
    public final List<String> c(String layerCode) {
        List<String> markerIds = null;
        mb layer = c.get(layerCode);
        if (layer != null && layer.a != null) {
            // Ids follow list order and nulls are skipped, so the result can be shorter than the
            // group.
            markerIds = new ArrayList<String>(layer.a.size());
            for (Marker marker : layer.a) {
                if (marker != null) {
                    markerIds.add(marker.getId());
                }
            }
        }
        return markerIds;
    }

    @Override
    public final boolean c(String layerCode, Marker marker) {
        mb layer = c.get(layerCode);
        if (layer != null && marker != null && layer.a != null) {
            // contains() compares with equals(), whereas d(String, Marker) compares with ==.
            return layer.a.contains(marker);
        }
        return false;
    }

    @Override
    public final void d(String layerCode) {
        c.get(layerCode);

        // 刷新地图界面
        a.t();
    }

    @Override
    public final boolean d(String layerCode, Marker marker) {
        boolean bFound = false;

        mb markerLayer = c.get(layerCode);
        if (markerLayer != null && marker != null && markerLayer.a != null) {
            // Identity search over the group, followed by a refresh even when nothing is found.
            for (Marker item : markerLayer.a) {
                if (item == null) {
                    continue;
                }

                if (item == marker) {
                    bFound = true;
                    break;
                }
            }
        }

        a.t();
        return bFound;
    }

    @Override
    public final boolean d(String layerCode, String id) {
        boolean bFound = false;

        // 遍历群组所有Marker，进行查找
        mb markerLayer = c.get(layerCode);
        // Same id search as e(String, String), but without calling a.t().
        if (markerLayer != null && !oa.a(id) && markerLayer.a != null) {
            for (Marker item : markerLayer.a) {
                if (item == null) {
                    continue;
                }

                if (item.getId().equals(id)) {
                    bFound = true;
                    break;
                }
            }
        }

        return bFound;
    }

    @Override
    public final boolean e(String layerCode, String id) {
        boolean bFound = false;

        // 遍历群组所有Marker，进行查找
        mb markerLayer = c.get(layerCode);
        if (markerLayer != null && !oa.a(id) && markerLayer.a != null) {
            for (Marker item : markerLayer.a) {
                if (item == null) {
                    continue;
                }

                if (item.getId().equals(id)) {
                    bFound = true;
                    break;
                }
            }
        }

        // 刷新地图界面
        a.t();
        return bFound;
    }
}
