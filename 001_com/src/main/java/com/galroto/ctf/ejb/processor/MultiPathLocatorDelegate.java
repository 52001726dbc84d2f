/*
 * Resolves a result alias to an attribute path by looking up the alias's root and attribute name
 * in the given map and calling get on that root. The alias must be a key in the map.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.base.util.Pair;

import java.util.Map;

import javax.persistence.criteria.Path;

public class MultiPathLocatorDelegate implements PathLocator {

    Map<String,Pair<Path, String>> mPaths;

    public MultiPathLocatorDelegate(Map<String,Pair<Path, String>> paths){
        mPaths = paths;
    }

    @Override
    public Path getPath(String alias) {
        Pair<Path, String> path = mPaths.get(alias);
        return path.getKey().get(path.getValue());
    }

}
