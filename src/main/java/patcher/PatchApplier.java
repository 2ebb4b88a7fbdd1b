package patcher;

import java.io.File;

import error.PatchException;

/**
 * One way of applying a dex patch file.
 */
public interface PatchApplier {

    boolean apply(File patchFile) throws PatchException;
}
