/*
 * Gives, for the page in pageIndex, the list of points where a keyword was found. Each point is a
 * CoordinateBean holding x and y as floats.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import java.util.List;

/**
 * 一页中关键字出现的坐标
 */
public class PositionBean {

    /**
     * An int, so an unset page reads 0.
     */
    private int pageIndex;
    private List<CoordinateBean> coordinateList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<CoordinateBean> getCoordinateList() {
        return coordinateList;
    }

    public void setCoordinateList(List<CoordinateBean> coordinateList) {
        this.coordinateList = coordinateList;
    }

    /**
     * Static, so coordinates can be created without an enclosing PositionBean.
     */
    public static class CoordinateBean {
        private float posx;
        private float posy;

        public float getPosx() {
            return posx;
        }

        public void setPosx(float posx) {
            this.posx = posx;
        }

        public float getPosy() {
            return posy;
        }

        public void setPosy(float posy) {
            this.posy = posy;
        }
    }
}
