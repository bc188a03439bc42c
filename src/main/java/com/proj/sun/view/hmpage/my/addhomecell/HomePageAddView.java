package com.proj.sun.view.hmpage.my.addhomecell;

import java.util.List;

/**
 * Result callbacks for the add page: either a list of cells to show or a failure through
 * showFailed.
 */
public interface HomePageAddView {
    void showCells(List<SuggestedCell> paramList);
    
    void showFailed();
}
