/*
 * Declares twelve protobuf extensions on the metadata messages and hands them all to a catalog
 * through registerAllExtensions. Ten of them attach a repeated list of AnnotationProto messages to
 * classes, constructors, functions, properties and their getters and setters, enum entries, value
 * parameters, types and type parameters. The other two are singular: an int32 on PackageProto and
 * an AnnotationProto.Argument.Value message on PropertyProto. Every extension is a static final
 * built when the class initializes, so the declarations hold no per-call state.
 */
package app.protobuf;

import metadata.AnnotationProto;
import metadata.ClassProto;
import metadata.ConstructorProto;
import metadata.EnumEntryProto;
import metadata.FunctionProto;
import metadata.PackageProto;
import metadata.PropertyProto;
import metadata.TypeParameterProto;
import metadata.TypeProto;
import metadata.ValueParameterProto;

import protobuf.FieldType;
import protobuf.MessageBase;

import java.util.List;

/**
 * Protobuf extensions declared on the metadata messages, and their registration.
 */
public final class Extensions {

  /**
   * Adds each of the twelve static extensions to the given catalog. Calling this static method
   * first initializes the class, so every field is already built and none is added as null even
   * though the fields are declared below. A new extension field must also be added here, or a
   * catalog filled by this method will not include it.
   */
  public static void registerAllExtensions(
      protobuf.ExtensionCatalog registry) {
    registry.add(Extensions.packageFqName);
    registry.add(Extensions.classAnnotation);
    registry.add(Extensions.constructorAnnotation);
    registry.add(Extensions.functionAnnotation);
    registry.add(Extensions.propertyAnnotation);
    registry.add(Extensions.propertyGetterAnnotation);
    registry.add(Extensions.propertySetterAnnotation);
    registry.add(Extensions.compileTimeValue);
    registry.add(Extensions.enumEntryAnnotation);
    registry.add(Extensions.parameterAnnotation);
    registry.add(Extensions.typeAnnotation);
    registry.add(Extensions.typeParameterAnnotation);
  }
  
  /** Singular int32 extension, field number 151. */
  public static final MessageBase.Extension<
      PackageProto, Integer> packageFqName =
    MessageBase.singularExtension(PackageProto.DEFAULT_INSTANCE,
        0,
        null,
        151,
        FieldType.INT32,
        Integer.class);

  /**
   * Field number 150 carries annotation lists on every message extended here except PackageProto.
   * Each message still needs its own declaration, because the containing default instance, and so
   * the extended type, differs.
   */
  public static final MessageBase.Extension<
      ClassProto,
      List<AnnotationProto>> classAnnotation =
    MessageBase.repeatedExtension(ClassProto.DEFAULT_INSTANCE,
        AnnotationProto.DEFAULT_INSTANCE,
        150,
        FieldType.MESSAGE,
        AnnotationProto.class);

  /**
   * Same annotation list as classAnnotation, declared on constructors.
   */
  public static final MessageBase.Extension<
      ConstructorProto,
      List<AnnotationProto>> constructorAnnotation =
      MessageBase.repeatedExtension(ConstructorProto.DEFAULT_INSTANCE,
        AnnotationProto.DEFAULT_INSTANCE,
        150,
        FieldType.MESSAGE,
        AnnotationProto.class);
  
  /**
   * Repeated extensions take the containing default, the element default, the field number, the
   * field type and the element class, in that order; the value type is a List of those elements.
   */
  public static final MessageBase.Extension<
      FunctionProto,
      List<AnnotationProto>> functionAnnotation =
      MessageBase.repeatedExtension(FunctionProto.DEFAULT_INSTANCE,
        AnnotationProto.DEFAULT_INSTANCE,
        150,
        FieldType.MESSAGE,
        AnnotationProto.class);

  /**
   * PropertyProto carries four extensions, on 150, 151, 152 and 153. Any new extension on it must
   * take a number outside these, since two extensions of one message sharing a number would
   * collide.
   */
  public static final MessageBase.Extension<
      PropertyProto,
          List<AnnotationProto>> propertyAnnotation =
      MessageBase.repeatedExtension(PropertyProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              150,
              FieldType.MESSAGE,
              AnnotationProto.class);

  /**
   * Getter annotations sit on the PropertyProto itself rather than on a separate accessor message.
   * Only the field number 152 keeps them apart from propertyAnnotation.
   */
  public static final MessageBase.Extension<
      PropertyProto,
          List<AnnotationProto>> propertyGetterAnnotation =
      MessageBase.repeatedExtension(PropertyProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              152,
              FieldType.MESSAGE,
              AnnotationProto.class);

  /**
   * Setter annotations use 153 on PropertyProto, next to the getter's 152.
   */
  public static final MessageBase.Extension<
      PropertyProto,
          List<AnnotationProto>> propertySetterAnnotation =
      MessageBase.repeatedExtension(PropertyProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              153,
              FieldType.MESSAGE,
              AnnotationProto.class);

  /**
   * Singular message extension whose default value is the Value default instance. On PropertyProto
   * it uses 151; that number is also used by packageFqName, but only on PackageProto.
   */
  public static final MessageBase.Extension<
      PropertyProto,
      AnnotationProto.Argument.Value> compileTimeValue =
      MessageBase.singularExtension(PropertyProto.DEFAULT_INSTANCE,
            AnnotationProto.Argument.Value.DEFAULT_INSTANCE,
            AnnotationProto.Argument.Value.DEFAULT_INSTANCE,
            151,
            FieldType.MESSAGE,
            AnnotationProto.Argument.Value.class);

  /**
   * Enum entry annotations use the shared number 150, here on EnumEntryProto.
   */
  public static final MessageBase.Extension<
          EnumEntryProto,
          List<AnnotationProto>> enumEntryAnnotation =
      MessageBase.repeatedExtension(EnumEntryProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              150,
              FieldType.MESSAGE,
              AnnotationProto.class);

  /**
   * Parameter annotations are stored on ValueParameterProto under 150.
   */
  public static final MessageBase.Extension<
          ValueParameterProto,
          List<AnnotationProto>> parameterAnnotation =
      MessageBase.repeatedExtension(ValueParameterProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              150,
              FieldType.MESSAGE,
              AnnotationProto.class);

  /**
   * Annotations on type usages are stored on TypeProto under 150, separate from the type parameter
   * list below.
   */
  public static final MessageBase.Extension<
          TypeProto,
          List<AnnotationProto>> typeAnnotation =
      MessageBase.repeatedExtension(TypeProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              150,
              FieldType.MESSAGE,
              AnnotationProto.class);

  /**
   * Type parameter annotations use 150 on TypeParameterProto, the last of the ten repeated
   * annotation extensions.
   */
  public static final MessageBase.Extension<
          TypeParameterProto,
          List<AnnotationProto>> typeParameterAnnotation =
      MessageBase.repeatedExtension(TypeParameterProto.DEFAULT_INSTANCE,
              AnnotationProto.DEFAULT_INSTANCE,
              150,
              FieldType.MESSAGE,
              AnnotationProto.class);

}
