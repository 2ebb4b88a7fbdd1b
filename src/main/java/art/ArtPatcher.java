/*
 * Puts a patch dex ahead of the app's own code: it loads the file with a DexClassLoader, then by
 * reflection writes an array of the patch's dex elements followed by the app's into the app
 * loader's path list. PatchState.application and PatchState.optDir must be set beforehand; any
 * failure after the file check surfaces as a PatchException. Classes the app loader has already
 * loaded keep their old definition.
 */
package art;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import app.hotfix.PatchState;
import app.hotfix2.PatchLog;
import dalvik.system.DexClassLoader;
import error.PatchException;
import patcher.PatchApplier;

/**
 * Applies a patch at once: the patch dex is loaded and its elements are put in front of the app
 * class loader's dex elements, so its classes win over the installed ones.
 */
public class ArtPatcher implements PatchApplier {

    @Override
    public boolean apply(File patchFile) throws PatchException {
        if (patchFile == null || !patchFile.exists()) {
            throw new PatchException("patch file missing: " + patchFile);
        }
        try {
            ClassLoader appLoader = PatchState.application.getClassLoader();
            DexClassLoader patchLoader = new DexClassLoader(patchFile.getAbsolutePath(),
                    PatchState.optDir.getAbsolutePath(), null, appLoader);
            // Both loaders hold their dex list in a field named pathList and its entries in
            // dexElements; the field helper walks superclasses because the field may be declared
            // above the loader's own class.
            Object appPathList = field(appLoader, "pathList").get(appLoader);
            Object patchPathList = field(patchLoader, "pathList").get(patchLoader);
            Field elementsField = field(appPathList, "dexElements");
            Object appElements = elementsField.get(appPathList);
            Object patchElements = elementsField.get(patchPathList);
            int patchCount = Array.getLength(patchElements);
            int appCount = Array.getLength(appElements);
            // The merged array keeps the element type of the app's array; with 1 patch element and
            // 3 app elements it has 4 slots, the patch at index 0 and the app's at 1 to 3, so an
            // in-order lookup meets patch classes first.
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchCount + appCount);
            System.arraycopy(patchElements, 0, merged, 0, patchCount);
            System.arraycopy(appElements, 0, merged, patchCount, appCount);
            elementsField.set(appPathList, merged);
            PatchLog.info("ArtPatcher", "apply patch " + patchFile.getName());
            return true;
        } catch (Exception e) {
            throw new PatchException("apply patch failed", e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
