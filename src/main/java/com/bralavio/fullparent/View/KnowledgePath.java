package com.bralavio.fullparent.View;

import java.io.Serializable;

/**
 * The line that the knowledge map draws from a node to its parent. The node beans
 * (KnowledgeMapData, PAtlasData) declare it but keep none (their getters return null); the map
 * views draw with their own android.graphics.Path, so this type carries no state.
 */
public class KnowledgePath implements Serializable {
}
