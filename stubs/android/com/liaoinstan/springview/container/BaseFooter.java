// Stand-in for SpringView's BaseFooter (the load-more footer; same hooks as a header)
package com.liaoinstan.springview.container;

public abstract class BaseFooter extends BaseHeader {
}
