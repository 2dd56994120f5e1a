// Stand-in for BoxUtil (a renderer): a plain stand-in.
package org.boxutil.base.api;

public interface RenderDataAPI {

}
